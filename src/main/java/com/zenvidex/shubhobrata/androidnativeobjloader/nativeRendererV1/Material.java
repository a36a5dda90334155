/*
 * Holds one material's colour and transparency values. The fields are protected so ObjLoader, in
 * the same package, can fill them directly while parsing, and the five-argument constructor keeps
 * the given arrays by reference.
 */
package com.zenvidex.shubhobrata.androidnativeobjloader.nativeRendererV1;

public class Material {

    protected String name;
    protected float[] ambient;
    protected float[] diffuse;
    protected float[] specular;
    protected float specularExponent;
    protected float[] emmision;
    protected float  dissolved;

    public Material(float[] ambient, float[] diffuse, float[] specular, String materialName, float dissolved){
        this.ambient = ambient;
        this.diffuse = diffuse;
        this.specular = specular;
        this.name = materialName;
        this.dissolved = dissolved;
    }

    public Material(){}
}
