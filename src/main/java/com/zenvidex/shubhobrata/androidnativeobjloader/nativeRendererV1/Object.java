package com.zenvidex.shubhobrata.androidnativeobjloader.nativeRendererV1;

/**
 * One named object from an .obj file. It draws the contiguous slice of the shared index array from
 * indicesStartIndex to indicesEndIndex.
 */
public class Object {

    int id;
    String name;

    protected int vertex_count;
    protected int tex_count;
    protected int norm_count;
    protected int face_count;

    /**
     * These are positions in the index array, not vertex numbers. Both ends are inclusive, so the
     * slice length is end - start + 1.
     */
    protected int indicesStartIndex;
    protected int indicesEndIndex;

    /**
     * Key into the renderer's material map. It must be present there whenever that map is
     * non-empty.
     */
    protected String materialName;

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
