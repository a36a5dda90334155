/*
 * Holds the lighting colours of one material (ambient, diffuse, specular and emission), together
 * with its name, a specular exponent and a dissolve value. The constructor and setters store the
 * given arrays by reference, so changes made by applyAlpha also show up in the caller's arrays.
 * The five-argument constructor leaves emission null and the exponent 0.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Unused;

/**
 * Material Class
 */

public class Material {

    /**
     * Each colour is expected as RGBA, since applyAlpha writes index 3.
     */
    protected float[] ambient,diffuse, specular,emmision;

    protected float specularExponent;

    protected String name;
    /**
     * Stored but not used by applyAlpha, which takes its alpha as an argument.
     */
    protected float dissolved;

    /**
     * New material without textures
     */
    public Material(float[] ambient, float[] diffuse, float[] specular, String name, float dissolved) {
        this.ambient = ambient;
        this.diffuse = diffuse;
        this.specular = specular;
        this.name = name;
        this.dissolved = dissolved;
    }

    /**
     * Leaves every array null, so applyAlpha fails until specular, diffuse and ambient are set.
     */
    public Material(){

    }

    public float[] getAmbient() {
        return ambient;
    }

    public void setAmbient(float[] ambient) {
        this.ambient = ambient;
    }

    public float[] getDiffuse() {
        return diffuse;
    }

    public void setDiffuse(float[] diffuse) {
        this.diffuse = diffuse;
    }

    public float[] getSpecular() {
        return specular;
    }

    public void setSpecular(float[] specular) {
        this.specular = specular;
    }

    public float[] getEmmision() {
        return emmision;
    }

    public void setEmmision(float[] emmision) {
        this.emmision = emmision;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public float getDissolved() {
        return dissolved;
    }

    public void setDissolved(float dissolved) {
        this.dissolved = dissolved;
    }

    public float getSpecularExponent() {
        return specularExponent;
    }

    public void setSpecularExponent(float specularExponent) {
        this.specularExponent = specularExponent;
    }

    /**
     * Emission is skipped when null, but the other three arrays must be set and hold at least 4
     * elements, or this throws.
     */
    public void applyAlpha(float alpha) {
        if(emmision!=null)
            emmision[3] = alpha;

        specular[3] = alpha;
        diffuse[3] = alpha;
        ambient[3] = alpha;

    }
}
