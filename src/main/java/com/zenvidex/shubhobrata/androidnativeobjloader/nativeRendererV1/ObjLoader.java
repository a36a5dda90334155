/*
 * Parses a Wavefront OBJ asset, plus an optional MTL stream and texture image, into the index
 * array, direct float buffers and per-object index ranges that getRenderer passes to ObjRenderer.
 * load reads the asset twice. The first pass gathers positions, texture coordinates, normals, face
 * position indices and object and material boundaries. The second pass scatters each face corner's
 * texture coordinate and normal into arrays addressed by its position index. getRenderer reads the
 * fields when it is called, so it must come after load and after loadMaterial or loadTexture if
 * those are wanted.
 */
package com.zenvidex.shubhobrata.androidnativeobjloader.nativeRendererV1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talritec.androidnativevuforiahelper.native_renderer.Utils.Vector2f;
import com.talritec.androidnativevuforiahelper.native_renderer.Utils.Vector3f;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ObjLoader {

    private String file;
    /**
     * Object resolves to a type in this package, since it is built from an int and a name and
     * carries range fields; it is not java.lang.Object.
     */
    private List<Object> objects;
    private List<Integer> indices;
    private short[] indexArray;
    private List<Float> vertices;
    private List<Vector3f> normals;
    private List<Vector2f> textures;
    private FloatBuffer vertexBuffer;
    private FloatBuffer normalBuffer;
    private FloatBuffer texCoordBuffer;
    private Boolean hasTexture;
    private Boolean hasNormals;
    private HashMap<String, Material> materials;
    private Context context;
    private Bitmap texture;

    /**
     * All bounds start at 0, so the box always contains the origin; for example, a model lying
     * wholly within x in [2,5] still gets xMin 0.
     */
    private float xMin,xMax,yMin,yMax,zMin,zMax;

    public ObjLoader( String file, Context cont){
        this.file = file;
        objects = new ArrayList<Object>();
        indices = new ArrayList<Integer>();
        vertices = new ArrayList<Float>();
        normals = new ArrayList<Vector3f>();
        textures = new ArrayList<Vector2f>();
        hasTexture = false;
        hasNormals = false;
        materials = new HashMap<String, Material>();
        context = cont;

        zMin=0f; zMax=0f;
        yMin=0f; yMax=0f;
        xMin=0f; xMax=0f;
    }
    public Boolean hasTexture(){
        return hasTexture;
    }
    public Boolean hasNormals(){
        return hasNormals;
    }
    public List<Object> getObjects(){
        return objects;
    }

    public void loadMaterial(InputStream stream) throws IOException {
        BufferedReader mtlreader = new BufferedReader(new InputStreamReader(stream));

        // Each newmtl line stores the material built so far before starting the next one, except
        // the first, which discards the empty placeholder; the last material is stored after the
        // loop. With no newmtl at all, the placeholder is stored under a null key, and a repeated
        // name replaces the earlier entry.
        int materialNumber = 0;
        Material mtl = new Material();
        String mtlLine;
        while ((mtlLine = mtlreader.readLine()) != null) {
            if (mtlLine.length() == 0 || mtlLine.startsWith("#"))
                continue;
            // Tokens are split on single spaces, so doubled spaces produce empty tokens, and
            // Float.parseFloat then throws NumberFormatException.
            String[] mtlToken = mtlLine.split(" ");
            if (mtlLine.startsWith("newmtl ")) {//newmtl define a new material
                if (materialNumber != 0) {
                    materials.put(mtl.name, mtl);
                }
                materialNumber += 1;
                mtl = new Material();
                mtl.name = mtlToken[1];
            } else if (mtlLine.startsWith("Ns ")) {
                mtl.specularExponent = Float.parseFloat(mtlToken[1]);
            } else if (mtlLine.startsWith("Ka ")) {
                mtl.ambient = new float[]{Float.parseFloat(mtlToken[1]),
                        Float.parseFloat(mtlToken[2]),
                        Float.parseFloat(mtlToken[3]), 1.0f};
            } else if (mtlLine.startsWith("Kd ")) {
                mtl.diffuse = new float[]{Float.parseFloat(mtlToken[1]),
                        Float.parseFloat(mtlToken[2]),
                        Float.parseFloat(mtlToken[3]), 1.0f};
            } else if (mtlLine.startsWith("Ks ")) {
                mtl.specular = new float[]{Float.parseFloat(mtlToken[1]),
                        Float.parseFloat(mtlToken[2]),
                        Float.parseFloat(mtlToken[3]), 1.0f};
            } else if(mtlLine.startsWith("Ke ")) {
                mtl.emmision = new float[]{Float.parseFloat(mtlToken[1]),
                        Float.parseFloat(mtlToken[2]),
                        Float.parseFloat(mtlToken[3]), 1.0f};
            }else if(mtlLine.startsWith("d ")) {
                // The d value is copied into the alpha of Ka, Kd and Ks, and of Ke when present.
                // Ka, Kd and Ks must therefore come before d within a material, or a
                // NullPointerException follows.
                mtl.dissolved = Float.parseFloat(mtlToken[1]);

                if(mtl.emmision!=null)
                    mtl.emmision[3] = mtl.dissolved;

                mtl.specular[3] = mtl.dissolved;
                mtl.diffuse[3] = mtl.dissolved;
                mtl.ambient[3] = mtl.dissolved;
            }
        }
        materials.put(mtl.name, mtl);
    }

    public void loadTexture(InputStream stream) throws IOException{
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inScaled false, the decoded bitmap keeps its stored pixel size instead of being
        // scaled for screen density; decodeStream returns null for data it cannot decode.
        options.inScaled = false;
        texture = BitmapFactory.decodeStream(stream,null,options);
    }

    public void load() throws IOException{

        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file)));

        // These counters run over the whole file and are never reset per object, so each object's
        // counts are totals up to its end. The index ranges follow directly: with 10 triangles in
        // the first object and 5 in the second, the ranges are 0–29 and 30–44.
        int objectCount = 0;
        int faceCount = 0;
        int vertexCount = 0;
        int normalCount = 0;
        int textureCount = 0;
        String line;
        while((line = reader.readLine())  != null){

            if(line.length() == 0 || line.startsWith("#"))
                continue;

            String[] token = line.split(" ");

            // An o line must come before any usemtl, and at least one must appear; otherwise
            // objects.get(objectCount - 1) is called with -1 and throws.
            if(line.startsWith("o ")){
                if(objects.size() == 0){
                    Object obj = new Object(objectCount, token[1]);
                    obj.indicesStartIndex = 0;
                    objects.add(obj);
                    objectCount+=1;
                }else{
                    Object obj = objects.get(objectCount - 1);
                    obj.norm_count = normalCount;
                    obj.vertex_count = vertexCount;
                    obj.tex_count = textureCount;
                    obj.face_count = faceCount;
                    // The ranges assume three indices per face, which holds only for triangulated
                    // files; a quad adds four indices but advances the range by only three.
                    obj.indicesEndIndex = faceCount*3 -1;
                    Object nextObj = new Object(objectCount, token[1]);
                    nextObj.indicesStartIndex = faceCount*3;
                    objects.add(nextObj);
                    objectCount+=1;
                }
            }
            else if(line.startsWith("v ")){//vertices
                Vector3f vertex = new Vector3f(Float.parseFloat(token[1]),
                        Float.parseFloat(token[2]),
                        Float.parseFloat(token[3]));
                vertices.add(vertex.x);
                vertices.add(vertex.y);
                vertices.add(vertex.z);

                if(vertex.x > xMax)
                    xMax = vertex.x;
                else if(vertex.x < xMin)
                    xMin = vertex.x;

                if(vertex.y > yMax)
                    yMax = vertex.y;
                else if(vertex.y < yMin)
                    yMin = vertex.y;

                //vertex count

                vertexCount+=1;

            }else if(line.startsWith("vt ")){//textures
                hasTexture = true;
                // v is stored as 1 - v so that OBJ's bottom-left texture origin matches the
                // bitmap's top row being uploaded first; for example, 0.25 becomes 0.75.
                Vector2f uv = new Vector2f(
                        Float.parseFloat(token[1]),
                        1 - Float.parseFloat(token[2]));

                textures.add(uv);
                textureCount+=1;

            }else if(line.startsWith("vn ")){//normals
                hasNormals  = true;
                Vector3f normal = new Vector3f(
                        Float.parseFloat(token[1]),
                        Float.parseFloat(token[2]),
                        Float.parseFloat(token[3]));

                normals.add(normal);
                normalCount+=1;

            }else if(line.startsWith("f ")){//faces/indices
                int length = token.length;
                for (int i = 1; i < length; i++) {
                    // Only the position index before the first slash is kept here, converted from
                    // OBJ's 1-based numbering, so "5/2/3" gives 4.
                    String[] vertexData = token[i].split("/");
                    int index = Integer.parseInt(vertexData[0]) - 1;
                    indices.add(index);
                }
                faceCount++;

            }else if(line.startsWith("usemtl ")){//material
                // The material name goes on the current object, and a second usemtl in the same
                // object replaces the first.
                Object obj = objects.get(objectCount -1);
                obj.materialName = token[1];
            }


        }
        reader.close();


        Object obj = objects.get(objectCount - 1);
        obj.norm_count = normalCount;
        obj.vertex_count = vertexCount;
        obj.tex_count = textureCount;
        obj.face_count = faceCount;
        obj.indicesEndIndex = faceCount*3 -1;

        int isize = indices.size();
        int vsize = vertices.size();

        float[] vertex_array = new float[vsize];
        // Texture coordinates and normals are stored per position, two and three floats each. A
        // position shared by corners with different uv or normal values keeps whatever the last
        // such corner in the second pass wrote.
        float[] tex_array = new float[vsize / 3 * 2];
        float[] nor_array = new float[vsize];
        indexArray = new short[isize];

        int indexCount = 0;
        for(int index : indices){
            // Indices above 32767 are kept as their 16-bit pattern, so 40000 becomes -25536, which
            // reads back as 40000 when the array is treated as unsigned shorts.
            indexArray[indexCount++] = index > Short.MAX_VALUE ? (short)(index - 65536):(short)index;
        }

        indexCount = 0;
        for(float vertex:vertices){
            vertex_array[indexCount] = vertex;
            indexCount++;
        }

        // The asset is read a second time because the per-position arrays can only be filled after
        // the first pass has sized them and collected every vt and vn.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(file)));

        while (((line = bufferedReader.readLine())  != null)) {
            //textures and normals:
            String[] token = line.split(" ");
            if (!line.startsWith("f "))
                continue;
            int length = token.length;
            for (int i = 1; i < length; i++) {
                String[] vertexData = token[i].split("/");
                int index = Integer.parseInt(vertexData[0]) - 1;
                // Once the file has any vt line, every face corner needs a texture index in its
                // second field. Once it has any vn line, every corner needs a normal index in its
                // third field. "v//vn" gives an empty field and a NumberFormatException, and a
                // bare "v" gives an ArrayIndexOutOfBoundsException.
                if(textures.size() > 0){
                    int texture_index = Integer.parseInt(vertexData[1]) - 1;
                    tex_array[index*2] = textures.get(texture_index).x;
                    tex_array[index*2 +1] = textures.get(texture_index).y;
                }
                if(normals.size() > 0){
                    int normal_index = Integer.parseInt(vertexData[2]) - 1;
                    nor_array[index*3] = normals.get(normal_index).x;
                    nor_array[index*3 + 1] = normals.get(normal_index).y;
                    nor_array[index*3 + 2]= normals.get(normal_index).z;
                }
            }
        }
        bufferedReader.close();

        // GL can read direct buffers in native byte order without copying, and position(0) rewinds
        // each buffer after put so reads start at the first float.
        ByteBuffer vByte = ByteBuffer.allocateDirect(vertex_array.length * Float.BYTES);
        vByte.order(ByteOrder.nativeOrder());
        vertexBuffer = vByte.asFloatBuffer();
        vertexBuffer.put(vertex_array);
        vertexBuffer.position(0);

        ByteBuffer nByte = ByteBuffer.allocateDirect(nor_array.length * Float.BYTES);
        nByte.order(ByteOrder.nativeOrder());
        normalBuffer = nByte.asFloatBuffer();
        normalBuffer.put(nor_array);
        normalBuffer.position(0);

        ByteBuffer tByte = ByteBuffer.allocateDirect(tex_array.length * Float.BYTES);
        tByte.order(ByteOrder.nativeOrder());
        texCoordBuffer = tByte.asFloatBuffer();
        texCoordBuffer.put(tex_array);
        texCoordBuffer.position(0);
    }

    public ObjRenderer getRenderer(){
        return new ObjRenderer(
                indexArray,
                vertexBuffer,
                normalBuffer,
                texCoordBuffer,
                context,
                objects,
                materials,
                texture,
                hasNormals,
                hasTexture,
                vertices,
                indices
        );
    }

    /**
     * Counts floats, three per position, so 8 vertices give 24.
     */
    public int getVerticesCount(){
        return vertices.size();
    }
}
