/*
 * Holds the GLSL ES source of a textured shader pair as string constants that are compiled and
 * linked together. The varyings written by vertexShader must match fragmentShader's declarations
 * in name and type, or linking fails. The attribute and uniform names (position, vertexTexCoord,
 * normals, ambient, diffuse, specular, projection, mvMatrix, texSampler2D) are the names callers
 * must look up, for instance through ShaderLoader.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Unused;

public class ShaderCode {

    /**
     * Passes the material colours and the texture coordinate through unchanged as varyings and
     * transforms position by projection * mvMatrix, so mvMatrix must already combine model and
     * view.
     */
    public static final String vertexShader =
                    "attribute vec4 position;\n" +
                    "attribute vec2 vertexTexCoord;\n"+
                    "attribute vec3 normals;\n"+

                    "uniform vec4 ambient;\n"+
                    "uniform vec4 diffuse;\n"+
                    "uniform vec4 specular;\n"+
                    "uniform mat4 projection;\n" +
                    "uniform mat4 mvMatrix;\n"+
                    "\n"+
                    "varying vec3 v_Normal;\n" +
                    "varying vec3 v_Position;\n"+
                    "varying vec4 v_Ambient;\n"+
                    "varying vec4 v_Diffuse;\n"+
                    "varying vec4 v_Specular;\n"+
                    "varying vec2 texCoord;\n"+
                    "void main() {\n" +
                    "    mat4 u_MVMatrix = mvMatrix;\n" +
                    "    v_Ambient=ambient;\n" +
                    "    v_Diffuse=diffuse;\n"+
                    "    v_Specular=specular;\n"+
                    "    texCoord=vertexTexCoord;\n"+
                    "    mat4 u_MVPMatrix=projection  * u_MVMatrix;\n"+
                    "    v_Position = vec3(u_MVMatrix * position);\n"+
                    "    v_Normal = vec3(u_MVMatrix * vec4(normals, 1.0));\n" +
                    "    gl_Position = u_MVPMatrix * position;\n"+
                    "}";


     /**
      * Lighting depends only on the distance d to a fixed point (0,0,-5) in the space of
      * v_Position: diffuse is scaled by 1/(1+0.1·d), so at d=10 it is halved. The output
      * multiplies the texture sample, ambient and that scaled diffuse component by component, so
      * the final alpha is the product of all three alphas.
      */
     public static final String fragmentShader =
                    "precision mediump float;\n" +
                    "\n"+
                    "varying vec3 v_Normal;\n" +
                    "varying vec3 v_Position;\n"+
                    "varying vec4 v_Ambient;\n"+
                    "varying vec4 v_Diffuse;\n"+
                    "varying vec4 v_Specular;\n"+
                    "varying vec2 texCoord;\n"+
                    "\n"+
                    "uniform sampler2D texSampler2D;\n" +
                    "\n"+
                    "void main() {\n" +
                    "\n"+
                    "    vec3 u_LightPos = vec3(0.0,0.0,-5);\n" +
                    "    float distance = length(u_LightPos - v_Position);\n"+
                    "    vec3 lightVector = normalize(u_LightPos - v_Position);\n" +
                    "    vec4 diffuse = v_Diffuse * (1.0 / (1.0 + (0.10 * distance)));\n" +
                    "    gl_FragColor = texture2D(texSampler2D, texCoord) * v_Ambient * diffuse;\n"+
                    "}";
}
