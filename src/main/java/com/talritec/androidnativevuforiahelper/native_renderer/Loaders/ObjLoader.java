/*
 * Parses a Wavefront OBJ text file from external storage or app assets into an ObjectModel. load
 * reads positions, texture coordinates and normals, fans each face into triangles, and splits the
 * file into Objects at each o or g line using running index ranges. loadToModel then expands every
 * triangle corner into flat float arrays for position, texture and normal. loadMaterial reads an
 * MTL stream into materials and passes them to the model, so it and the scale and rotation setters
 * need load to have run first.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Loaders;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.talritec.androidnativevuforiahelper.native_renderer.Model.Object;
import com.talritec.androidnativevuforiahelper.native_renderer.Model.ObjectModel;
import com.talritec.androidnativevuforiahelper.native_renderer.Unused.Material;
import com.talritec.androidnativevuforiahelper.native_renderer.Utils.Vector2f;
import com.talritec.androidnativevuforiahelper.native_renderer.Utils.Vector3f;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ObjLoader extends BaseLoader {

    /**
     * Set by Multi3DLoader to the loader's key and passed into the ObjectModel at load time.
     */
    public int id = 0;
    private boolean loaded = false;
    protected boolean isLoading = false;
    /**
     * Rises through 1, 2 and 10 while the file is opened and reaches 100 only after the model is
     * built.
     */
    private int progress = 0;
    //Obj file name
    private String name;
    private boolean isSDcard;
    private boolean hasTexture;
    private boolean hasNormals;
    private Context context;
    private String[] trackableName;
    private ObjectModel objectModel;
    private HashMap<String, Material> materials;
    /**
     * Bounds start at 0, so the x and y ranges always include 0. This also lets the else-if in
     * load skip the min check when a value raises the max.
     */
    private float yMin, yMax;
    private float xMin, xMax;

    /**
     * Zero-based indices of one face corner into the position, texture and normal lists. A part
     * missing from the token stays 0.
     */
    private class IndexHolder {
        private int vertexIndex;
        private int textureIndex;
        private int normalsIndex;

        public int getVertexIndex() {
            return vertexIndex;
        }

        public void setVertexIndex(int vertexIndex) {
            this.vertexIndex = vertexIndex;
        }

        public int getTextureIndex() {
            return textureIndex;
        }

        public void setTextureIndex(int textureIndex) {
            this.textureIndex = textureIndex;
        }

        public int getNormalsIndex() {
            return normalsIndex;
        }

        public void setNormalsIndex(int normalsIndex) {
            this.normalsIndex = normalsIndex;
        }
    }

    private Multi3DLoader container;

    public ObjLoader(Multi3DLoader container, Context context, String name, boolean isSDcard) {
        this.name = name;
        this.isSDcard = isSDcard;
        this.context = context;
        this.hasTexture = false;
        materials = new HashMap<String, Material>();
        yMax = yMin = 0f;
        xMax = xMin = 0f;
        this.container = container;
    }

    @Override
    public BaseLoader setID(int id) {
        this.id = id;
        return this;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Boolean isLoaded() {
        return loaded;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Parses the whole file on the calling thread, then builds and stores a new ObjectModel and
     * sets loaded. An IOException while opening the file propagates to the caller.
     */
    @Override
    public BaseLoader load(String sdFolder) throws IOException {
        isLoading = true;
        InputStream reader = null;
        if (isSDcard) {
            File file = new File(Environment.getExternalStorageDirectory() + sdFolder + name);
            reader = new FileInputStream(file);
            Log.e("memory", " SD card = " + file);
        } else {
            reader = context.getAssets().open(name);
            Log.e("memory", " Asset");
        }
        progress = 1;
        BufferedReader in = new BufferedReader(new InputStreamReader(reader));

        List<Object> objects = new ArrayList<>();
        List<Vector3f> vertices = new ArrayList<>();
        List<Vector2f> texCoords = new ArrayList<>();
        List<Vector3f> normals = new ArrayList<>();
        List<Integer> vertexIndices = new ArrayList<>();
        List<IndexHolder> holders = new ArrayList<>();

        progress = 2;
        String realLine;
        progress = 10;
        int texCount = 0;
        int normCount = 0;
        int vertCount = 0;
        int faceCount = 0;
        int currObjPos = 0;
        while ((realLine = in.readLine()) != null) {

            // Blank and comment lines are tested before trimming, so a line of only spaces is not
            // skipped here.
            if (realLine.length() == 0 || realLine.startsWith("#"))
                continue;
            // Drops leading and trailing spaces and collapses each run of spaces into one, so
            // split gives no empty token.
            realLine = realLine.trim().replaceAll(" +", " ");
            String[] tokens = realLine.split(" ");
            if (realLine.startsWith("o ") || realLine.startsWith("g ")) {
                // Counters are running totals over the whole file and are never reset per object.
                // With 4 triangles read, the previous object ends at index 11 and the new one
                // starts at 12.
                if (objects.size() == 0) {
                    // The first group starts at index entry 0. Any faces read before it are still
                    // counted in that group's range.
                    Object object = new Object(currObjPos, tokens[1]);
                    object.setIndicesStartIndex(0);
                    objects.add(object);
                    currObjPos++;

                } else {
                    Object object;
                    // Closes the previous group with the running totals so far before opening the
                    // next one at the current end of vertexIndices.
                    object = objects.get(currObjPos - 1);
                    object.setNorm_count(normCount);
                    object.setVertex_count(vertCount);
                    object.setTex_count(texCount);
                    object.setFace_count(faceCount);
                    object.setIndicesEndIndex(vertexIndices.size() - 1);
                    object = new Object(currObjPos, tokens[1]);
                    int startIndex = vertexIndices.size();
                    object.setIndicesStartIndex(startIndex);
                    objects.add(object);

                    currObjPos++;

                }

            } else if (realLine.startsWith("v ")) {
                Vector3f vec = new Vector3f(Float.parseFloat(tokens[1]),
                        Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3]));
                vertices.add(vec);
                if (xMax < vec.x)
                    xMax = vec.x;
                else if (xMin > vec.x)
                    xMin = vec.x;


                if (yMax < vec.y)
                    yMax = vec.y;
                else if (yMin > vec.y)
                    yMin = vec.y;
                vertCount++;


            } else if (realLine.startsWith("vt ")) {
                hasTexture = true;
                // The V coordinate is flipped, so 0.25 in the file is stored as 0.75.
                texCoords.add(new Vector2f(Float.parseFloat(tokens[1]),
                        1f - Float.parseFloat(tokens[2])));
                texCount++;

            } else if (realLine.startsWith("vn ")) {
                hasNormals = true;
                normals.add(new Vector3f(Float.parseFloat(tokens[1]),
                        Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])));
                normCount++;
            } else if (realLine.startsWith("f ")) {
                int countTokens = tokens.length;


                // Records each triangle's zero-based position indices, fanned as below, so a quad
                // adds 6 entries.
                for (int q = 3; q < countTokens; q++) {
                    vertexIndices.add(Integer.parseInt(tokens[1].split("/")[0]) - 1);
                    vertexIndices.add(Integer.parseInt(tokens[q - 1].split("/")[0]) - 1);
                    vertexIndices.add(Integer.parseInt(tokens[q].split("/")[0]) - 1);
                }
                for (int i = 0; i < (countTokens - 3); i++) {
                    // Builds the same fan as the loop above, with tokens 1, i+2 and i+3, so
                    // holders and vertexIndices stay aligned corner by corner. For a quad, i=0
                    // gives corners 1, 2, 3 and i=1 gives corners 1, 3, 4.
                    holders.add(ParseOBJIndex(tokens[1]));
                    holders.add(ParseOBJIndex(tokens[i + 2]));
                    holders.add(ParseOBJIndex(tokens[i + 3]));
                }

                // Counts source faces, not triangles, so a quad adds 1 here but 2 triangles above.
                faceCount++;

            } else if (realLine.startsWith("usemtl ")) {
                try {
                    // Before any o or g line, currObjPos is 0. get(-1) then throws, and the
                    // exception is caught and printed.
                    Object obj = objects.get(currObjPos - 1);
                    obj.setMaterialName(tokens[1]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        isLoading = false;
        in.close();

        // Closes the last group. When the file has no o or g line, get(-1) throws, the catch
        // prints it, and objects stays empty.
        try {
            Object object = objects.get(currObjPos - 1);
            object.setNorm_count(normCount);
            object.setVertex_count(vertCount);
            object.setTex_count(texCount);
            object.setFace_count(faceCount);
            object.setIndicesEndIndex(vertexIndices.size() - 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        objectModel = loadToModel(id, name, vertices, texCoords, normals, holders, vertexIndices, objects, xMax, xMin, yMax, yMin);
        progress = 100;
        loaded = true;
        return this;
    }

    @Override
    public float getScaleFactor() {
        // Delegates to the model, so this needs a completed load.
        return objectModel.getScaleFactor();
    }

    @Override
    public BaseLoader setScaleFactor(float scale) {
        objectModel.setScaleFactor(scale);
        return this;
    }

    /**
     * Expects tokens separated by single spaces, because lines are not trimmed or collapsed as in
     * load. Each material is stored when the next newmtl starts, and the last one is stored after
     * the loop.
     */
    public void loadMaterial(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String line;
        int count = 0;
        Material material = new Material();
        while ((line = reader.readLine()) != null) {
            if (line.length() == 0 || line.startsWith("#"))
                continue;
            String[] tokens = line.split(" ");
            if (line.startsWith("newmtl ")) {
                if (count != 0) {
                    materials.put(material.getName(), material);
                }
                count++;
                material = new Material();
                material.setName(tokens[1]);
            } else if (line.startsWith("Ns ")) {
                material.setSpecularExponent(Float.parseFloat(tokens[1]));
            } else if (line.startsWith("Ka ")) {
                material.setAmbient(new float[]{Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3]), 1.0f});
            } else if (line.startsWith("Kd ")) {
                material.setDiffuse(new float[]{Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3]), 1.0f});
            } else if (line.startsWith("Ks ")) {
                material.setSpecular(new float[]{Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3]), 1.0f});
            } else if (line.startsWith("Ke ")) {
                material.setEmmision(new float[]{Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3]), 1.0f});
            } else if (line.startsWith("d ")) {
                float dissolved = Float.parseFloat(tokens[1]);
                material.setDissolved(dissolved);
                // d is stored as given and also passed to applyAlpha.
                material.applyAlpha(dissolved);
            }
        }
        materials.put(material.getName(), material);
        objectModel.loadMaterial(materials);

    }

    @Override
    public ObjectModel getObjectModel() {
        return objectModel;
    }

    public String[] getTrackableNames() {
        return trackableName;
    }

    @Override
    public void setTrackableNames(String[] names) {
        trackableName = names;
    }

    @Override
    public boolean matchTrackableName(String name) {
        // A null target array or a null name throws inside the try, which is caught and printed,
        // so the method returns false.
        try {
            int length = trackableName.length;
            for (int i = 0; i < length; i++) {
                // Comparison ignores case, so a target named "Chips" matches "chips".
                if (name.equalsIgnoreCase(trackableName[i])) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public void setRotation(float angle, float x, float y, float z) {
        objectModel.setRotation(angle, x, y, z);

    }

    /**
     * Handles the forms v, v/t, v//n and v/t/n. For "7//3", parts are "7", "" and "3", giving
     * vertex index 6, no texture index and normal index 2.
     */
    private IndexHolder ParseOBJIndex(String token) {
        String[] parts = token.split("/");
        IndexHolder idx = new IndexHolder();
        idx.setVertexIndex(Integer.parseInt(parts[0]) - 1);

        if (parts.length > 1) {
            if (!parts[1].isEmpty()) {
                // Any corner with a texture or normal part turns on the matching flag for the
                // whole model.
                hasTexture = true;
                idx.setTextureIndex(Integer.parseInt(parts[1]) - 1);
            }
            if (parts.length > 2) {
                hasNormals = true;
                idx.setNormalsIndex(Integer.parseInt(parts[2]) - 1);
            }
        }
        return idx;
    }

    private ObjectModel loadToModel(int id, String name, List<Vector3f> vertices, List<Vector2f> texCoords, List<Vector3f> normals,
                                    List<IndexHolder> holders, List<Integer> vertexIndices, List<Object> objects, float xMax, float xMin, float yMax, float yMin) {
        // One entry per triangle corner, with no sharing. Two triangles give 6 holders, so 18
        // position floats, 12 texture floats and 18 normal floats.
        float[] verticesArray = new float[holders.size() * 3];
        float[] texturesArray = new float[holders.size() * 2];
        float[] normalsArray = new float[holders.size() * 3];
        // Holds the file's positions in their original order, three floats each, for use with the
        // shared vertexIndices.
        float[] facesArray = new float[vertices.size() * 3];
        int i = 0;
        for (int e = 0; e < vertices.size(); e++) {

            VertexLoad(vertices.get(e), facesArray, e);
        }
        while (i < holders.size()) {
            IndexHolder index = holders.get(i);

            VertexLoad(vertices.get(index.getVertexIndex()),
                    verticesArray, i);
            if (hasTexture) {
                // When texture coordinates are on for the model, a corner with no texture part
                // reads index 0.
                Vector2f tex = texCoords.get(index.getTextureIndex());
                texturesArray[i * 2] = tex.x;
                texturesArray[i * 2 + 1] = tex.y;
            } else {
                texturesArray[i * 2] = 0;
                texturesArray[i * 2 + 1] = 0;
            }
            if (hasNormals) {
                VertexLoad(normals.get(index.getNormalsIndex()),
                        normalsArray, i);
            } else {
                // Without normals, every corner gets a zero normal so the array still has one
                // entry per corner.
                fill3fVertex(normalsArray, 0, i);
            }
            i++;
        }

        /* To Find Out How Much Memory We'll Be Consuming
         * */

        double actualVertex = vertices.size() * 3;
        double actualTexture = texCoords.size() * 2;
        double actualNormals = normals.size() * 3;
        double calculatedVertex = verticesArray.length;
        double calculatedTextrure = texturesArray.length;
        double calculatedNormal = normalsArray.length;
        Log.e("obj", "Name : " + name + "\nActual Vertices Count:" + (actualVertex) * 0.000001 + " mb\nActual Texture Count:" + (actualTexture) * 0.000001 + " mb\nActual Normals Count:" + (actualNormals) * 0.000001 + " mb\n" +
                "Generated Vertices Count:" + (calculatedVertex) * 0.000001 + " mb\nGenerated Textures Count:" + (calculatedTextrure) * 0.000001 + " mb\nGenerated Normals Count:" + (calculatedNormal) * 0.000001 + " mb");
        return new ObjectModel(container, id, verticesArray, facesArray, texturesArray, normalsArray, vertexIndices, hasTexture, hasNormals, objects,
                context, xMax, xMin, yMax, yMin, name);
    }


    /**
     * Writes x, y and z into slots place*3 to place*3+2. Place 2, for example, fills indices 6, 7
     * and 8.
     */
    private void VertexLoad(Vector3f vec, float[] arr, int place) {
        arr[place * 3] = vec.x;
        arr[place * 3 + 1] = vec.y;
        arr[place * 3 + 2] = vec.z;
    }

    private void fill3fVertex(float[] arr, float value, int place) {
        arr[place * 3] = value;
        arr[place * 3 + 1] = value;
        arr[place * 3 + 2] = value;
    }

    @Override
    public void unload() {
        // Only the model reference is dropped. The parse flags and bounds stay on this loader for
        // the next load.
        objectModel = null;
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }
}
