/*
 * Plain data record for one named part of a loaded model: its id, name, element counts, material
 * name and a start and end index position. Setters store values as given, without checks. Because
 * the class is named Object, code in this package that writes Object, such as ObjectModel's
 * List<Object>, refers to this class and not to java.lang.Object.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Model;

public class Object {
     int id;
     String name;
     protected int vertex_count;
     protected int tex_count;
     protected int norm_count;
     protected int face_count;
     protected String materialName;
     /**
      * Start and end are stored independently; nothing here keeps start at or below end.
      */
     protected int indicesStartIndex,indicesEndIndex;
     public float red;

    /**
     * Counts, material name and index bounds keep their Java defaults (0 and null) until their
     * setters are called.
     */
    public Object(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getMaterialName() {
        return materialName;
    }

    public int getIndicesStartIndex() {
        return indicesStartIndex;
    }

    public int getIndicesEndIndex() {
        return indicesEndIndex;
    }

    public void setIndicesStartIndex(int indicesStartIndex) {
        this.indicesStartIndex = indicesStartIndex;
    }

    public void setIndicesEndIndex(int indicesEndIndex) {
        this.indicesEndIndex = indicesEndIndex;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public int getVertex_count() {
        return vertex_count;
    }
    public void setVertex_count(int vertex_count) {
        this.vertex_count = vertex_count;
    }
    public int getTex_count() {
        return tex_count;
    }
    public void setTex_count(int tex_count) {
        this.tex_count = tex_count;
    }
    public int getNorm_count() {
        return norm_count;
    }
    public void setNorm_count(int norm_count) {
        this.norm_count = norm_count;
    }
    public int getFace_count() {
        return face_count;
    }
    public void setFace_count(int face_count) {
        this.face_count = face_count;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
}
