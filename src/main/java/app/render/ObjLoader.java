/*
 * Reads an OBJ asset and its MTL material library, splits the faces by material into position,
 * texture-coordinate, normal and index lists, packs them into buffer objects and builds a Model
 * from them. Corners are not shared: each face corner appends its own copy of its data, and its
 * index is just a running count per material slot. The first face line fixes the format for the
 * whole file: v/vt/vn corners build a TexturedSprite whose geometry goes into static
 * TexturedSprite fields and whose textures load through TextureLoader, while v//vn corners build a
 * PlainModel that holds its buffers itself. Material slots follow the order of first usemtl, not
 * of the MTL file.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class ObjLoader {

    public Model model;

    /**
     * Entry i counts the corners emitted so far for material slot i, which is also the index the
     * next corner of that slot gets.
     */
    public ArrayList<Integer> faceCounts;

    public boolean formatChecked;

    /**
     * Fixed by the first face line only: true for v/vt/vn corners, false once any token on that
     * line contains "//".
     */
    public boolean simpleFaces;

    /**
     * Needs a current GL context, because it generates buffers and loads textures; the fields
     * above are reset at the start of each call and describe only the latest file. IOException
     * comes from opening or reading either asset.
     */
    public Model loadModel(Context context, String objectString) throws IOException {

        ArrayList<Float> vertices = new ArrayList<>();
        ArrayList<Float> normals = new ArrayList<>();
        ArrayList<Float> textures = new ArrayList<>();

        InputStream inputStream = context.getAssets().open(objectString);
        InputStreamReader streamReader = new InputStreamReader(inputStream, "UTF-8");
        BufferedReader reader = new BufferedReader(streamReader);

        faceCounts = new ArrayList<>();
        faceCounts.add(0);

        formatChecked = false;
        simpleFaces = true;

        ArrayList<ArrayList<ArrayList<Float>>> vertexBuffers = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<Float>>> textureBuffers = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<Float>>> normalBuffers = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<Integer>>> indexBuffers = new ArrayList<>();

        HashMap<String, String> textureMap = new HashMap<>();

        ArrayList<String> materialNames = new ArrayList<>();

        // The asset needs at least one line: a null here makes the first split in the loop throw.
        String objectLine = reader.readLine();

        String[] config;

        ArrayList<String> usedMaterials = new ArrayList<>();

        // Receives Ka, Kd, Ks, Ns and d lines that come before any newmtl; that first array is
        // never stored.
        float[] currentMaterial = new float[16];

        ArrayList<float[]> materials = new ArrayList<>();

        String usedMaterialFile = null;

        // Slot chosen by the most recent usemtl; face corners are appended to this slot.
        int materialIndex = 0;

        do {

            // With a limit of 5, a face keeps its first three corners in config[1..3]; any further
            // corners end up in config[4] and are not read, so a quad yields only its first
            // triangle.
            config = objectLine.split(" ", 5);

            if (config[0].equals("v")) {    // Vertex

                vertices.add(Float.parseFloat(config[1]));
                vertices.add(Float.parseFloat(config[2]));
                vertices.add(Float.parseFloat(config[3]));

            } else if (config[0].equals("f")) { // Face Triangle

                // Only the first face line is inspected, and any token with "//" on it switches
                // the whole file to the vertex//normal reading.
                if (!formatChecked) {
                    for (int i = 0; i < config.length; i++) {
                        if (config[i].contains("//")) {
                            simpleFaces = false;
                        }
                    }
                    formatChecked = true;
                }

                if (simpleFaces) {

                    for (int i = 1; i <= 3; i++) {  // 3 vertices

                        String[] faceIndex = config[i].split("/", 3);

                        // OBJ indices start at 1, so each is lowered by one and multiplied by its
                        // stride: corner "4/2/7" reads positions from float 9, UVs from float 2
                        // and normals from float 18. The index stored for the corner is the slot's
                        // current count, not the OBJ index.
                        int vertexIndex = (Integer.parseInt(faceIndex[0]) - 1) * 3;
                        int textureIndex = (Integer.parseInt(faceIndex[1]) - 1) * 2;
                        int normalIndex = (Integer.parseInt(faceIndex[2]) - 1) * 3;

                        // Index buffer locations

                        indexBuffers.get(0).get(materialIndex).add(faceCounts.get(materialIndex));

                        // Vertex buffer values.

                        vertexBuffers.get(0).get(materialIndex).add(vertices.get(vertexIndex));
                        vertexBuffers.get(0).get(materialIndex).add(vertices.get(vertexIndex + 1));
                        vertexBuffers.get(0).get(materialIndex).add(vertices.get(vertexIndex + 2));

                        // Texture buffer values.

                        textureBuffers.get(0).get(materialIndex).add(textures.get(textureIndex));
                        textureBuffers.get(0).get(materialIndex).add(textures.get(textureIndex + 1));

                        // Normal buffer values.

                        normalBuffers.get(0).get(materialIndex).add(normals.get(normalIndex));
                        normalBuffers.get(0).get(materialIndex).add(normals.get(normalIndex + 1));
                        normalBuffers.get(0).get(materialIndex).add(normals.get(normalIndex + 2));

                        // Bumping the counter after the data is appended keeps each index equal to
                        // that corner's place in the slot's lists; the third corner of the first
                        // face gets index 2 and its position sits at floats 6 to 8.
                        faceCounts.set(materialIndex, faceCounts.get(materialIndex) + 1);

                    }

                } else {    // Vertex//normal face format

                    for (int i = 1; i <= 3; i++) {  // 3 vertices

                        String[] faceIndex = config[i].split("//", 3);

                        // Splitting "5//3" on "//" gives the vertex and normal numbers; with no
                        // texture coordinates, nothing is added to the texture lists.
                        int vertexIndex = (Integer.parseInt(faceIndex[0]) - 1) * 3;
                        int normalIndex = (Integer.parseInt(faceIndex[1]) - 1) * 3;

                        // Index buffer locations

                        indexBuffers.get(0).get(materialIndex).add(faceCounts.get(materialIndex));

                        // Vertex buffer values.

                        vertexBuffers.get(0).get(materialIndex).add(vertices.get(vertexIndex));
                        vertexBuffers.get(0).get(materialIndex).add(vertices.get(vertexIndex + 1));
                        vertexBuffers.get(0).get(materialIndex).add(vertices.get(vertexIndex + 2));

                        // Normal buffer values.

                        normalBuffers.get(0).get(materialIndex).add(normals.get(normalIndex));
                        normalBuffers.get(0).get(materialIndex).add(normals.get(normalIndex + 1));
                        normalBuffers.get(0).get(materialIndex).add(normals.get(normalIndex + 2));

                        faceCounts.set(materialIndex, faceCounts.get(materialIndex) + 1);

                    }

                }

            } else if (config[0].equals("vt")) { // Texture

                // Only u and v are kept, two floats per entry, matching the stride of 2 used for
                // face corners.
                textures.add(Float.parseFloat(config[1]));
                textures.add(Float.parseFloat(config[2]));

            } else if (config[0].equals("vn")) { // Normal

                normals.add(Float.parseFloat(config[1]));
                normals.add(Float.parseFloat(config[2]));
                normals.add(Float.parseFloat(config[3]));

            } else if (config[0].equals("mtllib")) { // MTL File

                // The last mtllib line wins, and only its first file name is used.
                usedMaterialFile = config[1];

            } else if (config[0].equals("usemtl")) { // Material

                // The first usemtl of a name opens a new slot in every list and a new counter; a
                // repeated name returns to its old slot, so all faces of one material end up in
                // one buffer.
                if (!usedMaterials.contains(config[1])) {

                    usedMaterials.add(config[1]);

                    // Material slots are always added under object 0; a file with no "o" line
                    // before its first usemtl gets that object here.
                    if (vertexBuffers.isEmpty()) {
                        vertexBuffers.add(new ArrayList<ArrayList<Float>>());
                        textureBuffers.add(new ArrayList<ArrayList<Float>>());
                        normalBuffers.add(new ArrayList<ArrayList<Float>>());
                        indexBuffers.add(new ArrayList<ArrayList<Integer>>());
                    }
                    vertexBuffers.get(0).add(new ArrayList<Float>());
                    textureBuffers.get(0).add(new ArrayList<Float>());
                    normalBuffers.get(0).add(new ArrayList<Float>());
                    indexBuffers.get(0).add(new ArrayList<Integer>());

                    faceCounts.add(0);

                }

                // Slot numbers follow the order in which names were first seen: usemtl A, B, A
                // gives slots 0, 1, 0.
                materialIndex = usedMaterials.indexOf(config[1]);

            } else if (config[0].equals("o")) { // New object

                // Each o line adds another outer group, but slots and faces are only added to
                // group 0, so later groups stay empty and become empty lists after conversion.
                vertexBuffers.add(new ArrayList<ArrayList<Float>>());
                textureBuffers.add(new ArrayList<ArrayList<Float>>());
                normalBuffers.add(new ArrayList<ArrayList<Float>>());
                indexBuffers.add(new ArrayList<ArrayList<Integer>>());

            }

            objectLine = reader.readLine();

        } while ( objectLine != null );

        reader.close();

        // The MTL asset is opened by the name given in mtllib, relative to the assets root like
        // the OBJ.
        if (usedMaterialFile != null) {

            inputStream = context.getAssets().open(usedMaterialFile);
            streamReader = new InputStreamReader(inputStream, "UTF-8");
            reader = new BufferedReader(streamReader);
            objectLine = reader.readLine();
            String currentTexture = null;

            do {

                // A limit of 4 leaves the keyword and three values, enough for the Ka, Kd and Ks
                // colors.
                config = objectLine.split(" ", 4);

                if (config[0].equals("newmtl")) {

                    materialNames.add(config[1]);
                    currentTexture = config[1];
                    // The layout is 0–3 ambient RGBA, 4–7 diffuse RGBA, 8–11 specular RGBA and 12
                    // shininess. A fresh array keeps already stored materials from being
                    // overwritten. It is stored with its name, and the lines after newmtl still
                    // reach it, because the same array is kept.
                    currentMaterial = new float[16];
                    materials.add(currentMaterial);

                } else if (config[0].equals("Ka")) {

                    currentMaterial[0] = Float.parseFloat(config[1]);
                    currentMaterial[1] = Float.parseFloat(config[2]);
                    currentMaterial[2] = Float.parseFloat(config[3]);
                    // Each color line sets its alpha to 1, so a d line only takes effect if it
                    // comes after the Ka, Kd and Ks lines of that material.
                    currentMaterial[3] = 1;

                } else if (config[0].equals("Kd")) {

                    currentMaterial[4] = Float.parseFloat(config[1]);
                    currentMaterial[5] = Float.parseFloat(config[2]);
                    currentMaterial[6] = Float.parseFloat(config[3]);
                    currentMaterial[7] = 1;

                } else if (config[0].equals("Ks")) {

                    currentMaterial[8] = Float.parseFloat(config[1]);
                    currentMaterial[9] = Float.parseFloat(config[2]);
                    currentMaterial[10] = Float.parseFloat(config[3]);
                    currentMaterial[11] = 1;

                } else if (config[0].equals("Ns")) {

                    currentMaterial[12] = Float.parseFloat(config[1]);

                } else if (config[0].equals("d")) {

                    // Dissolve is written to all three alpha slots, so ambient, diffuse and
                    // specular share one opacity.
                    currentMaterial[3] = Float.parseFloat(config[1]);
                    currentMaterial[7] = Float.parseFloat(config[1]);
                    currentMaterial[11] = Float.parseFloat(config[1]);

                } else if (config[0].contains("map_Kd")) {

                    // The keyword test is contains, not equals, and only file names containing
                    // .jpg or .png are kept, mapped from the current material name.
                    if (config[1].contains(".jpg")) {
                        textureMap.put(currentTexture, config[1]);
                    } else if (config[1].contains(".png")) {
                        textureMap.put(currentTexture, config[1]);
                    }

                }

                objectLine = reader.readLine();

            } while ( objectLine != null );

            reader.close();

        }

        // Each per-slot list is copied into a primitive array and wrapped in its buffer class,
        // keeping the object and slot nesting unchanged.
        ArrayList<ArrayList<ColorBuffer>> vertexBuffersF = new ArrayList<>();
        ArrayList<ArrayList<TexCoordBuffer>> textureBuffersF = new ArrayList<>();
        ArrayList<ArrayList<NormalBuffer>> normalBuffersF = new ArrayList<>();
        ArrayList<ArrayList<VertexBuffer>> indexBuffersS = new ArrayList<>();

        // Float array conversion.

        for (int i = 0; i < vertexBuffers.size(); i++) {

            ArrayList<ColorBuffer> c = new ArrayList<>();

            for (int j = 0; j < vertexBuffers.get(i).size(); j++) {

                float[] v = new float[vertexBuffers.get(i).get(j).size()];

                for (int k = 0; k < v.length; k++) {
                    v[k] = vertexBuffers.get(i).get(j).get(k);
                }

                c.add(new ColorBuffer(v));

            }

            vertexBuffersF.add(c);

        }

        // Float array conversion.

        for (int i = 0; i < textureBuffers.size(); i++) {

            ArrayList<TexCoordBuffer> b = new ArrayList<>();

            for (int j = 0; j < textureBuffers.get(i).size(); j++) {

                float[] t = new float[textureBuffers.get(i).get(j).size()];

                for (int k = 0; k < t.length; k++) {
                    t[k] = textureBuffers.get(i).get(j).get(k);
                }

                b.add(new TexCoordBuffer(t));

            }

            textureBuffersF.add(b);

        }

        // Float array conversion.

        for (int i = 0; i < normalBuffers.size(); i ++) {

            ArrayList<NormalBuffer> n = new ArrayList<>();

            for (int j = 0; j < normalBuffers.get(i).size(); j ++ ) {

                float[] norm = new float[normalBuffers.get(i).get(j).size()];

                for (int k = 0; k < norm.length; k++) {
                    norm[k] = normalBuffers.get(i).get(j).get(k);
                }

                n.add(new NormalBuffer(norm));

            }

            normalBuffersF.add(n);

        }

        // Short array conversion.

        for (int i = 0; i < indexBuffers.size(); i ++) {

            ArrayList<VertexBuffer> b = new ArrayList<>();

            for (int j = 0; j < indexBuffers.get(i).size(); j++) {

                short[] g = new short[indexBuffers.get(i).get(j).size()];

                for (int k = 0; k < g.length; k++) {
                    // Indices above 32767 wrap to negative shorts; since draw reads them as
                    // unsigned shorts, values up to 65535 still reach the right corner.
                    g[k] = indexBuffers.get(i).get(j).get(k).shortValue();
                }

                b.add(new VertexBuffer(g));

            }

            indexBuffersS.add(b);

        }

        // Material conversion.

        ArrayList<float[]> mCopyAdd = (ArrayList<float[]>) materials.clone();

        // Order the materials as they are used in the object file.

        for (int i = 0; i < usedMaterials.size(); i++) {
            // mCopyAdd starts as a same-size clone of the MTL-ordered list, then slot i takes the
            // material named by the i-th distinct usemtl. Example: the MTL defines red then blue
            // and the OBJ uses blue first, so slot 0 gets blue's array. Entries past the used
            // count keep MTL order, and a used name missing from the MTL gives indexOf -1, which
            // makes get throw.
            mCopyAdd.set(i, materials.get(materialNames.indexOf(usedMaterials.get(i))));
        }


        int[] buffers = new int[simpleFaces ? 4 : 3];
        GLES20.glGenBuffers(buffers.length, buffers, 0);

        if (simpleFaces) {

            TexturedSprite sprite = new TexturedSprite(objectString);
            model = sprite;

            // The geometry goes into static fields, so it is shared by every TexturedSprite and
            // the next textured load replaces it.
            TexturedSprite.stageIndices = indexBuffersS;
            TexturedSprite.stagePositions = vertexBuffersF;
            TexturedSprite.stageUvs = textureBuffersF;
            TexturedSprite.stageNormals = normalBuffersF;

            TexturedSprite.frameColors = new ArrayList<>();
            sprite.colors = new ArrayList<>();

            for (int i = 0; i < mCopyAdd.size(); i++) {

                // Two separate 13-float copies per material: one for the static frameColors list
                // and one for this sprite's own colors, so changing one leaves the other alone.
                float[] mAdd = {
                        mCopyAdd.get(i)[0],
                        mCopyAdd.get(i)[1],
                        mCopyAdd.get(i)[2],
                        mCopyAdd.get(i)[3],
                        mCopyAdd.get(i)[4],
                        mCopyAdd.get(i)[5],
                        mCopyAdd.get(i)[6],
                        mCopyAdd.get(i)[7],
                        mCopyAdd.get(i)[8],
                        mCopyAdd.get(i)[9],
                        mCopyAdd.get(i)[10],
                        mCopyAdd.get(i)[11],
                        mCopyAdd.get(i)[12]
                };

                float[] modelAdd = {
                        mCopyAdd.get(i)[0],
                        mCopyAdd.get(i)[1],
                        mCopyAdd.get(i)[2],
                        mCopyAdd.get(i)[3],
                        mCopyAdd.get(i)[4],
                        mCopyAdd.get(i)[5],
                        mCopyAdd.get(i)[6],
                        mCopyAdd.get(i)[7],
                        mCopyAdd.get(i)[8],
                        mCopyAdd.get(i)[9],
                        mCopyAdd.get(i)[10],
                        mCopyAdd.get(i)[11],
                        mCopyAdd.get(i)[12]
                };

                TexturedSprite.frameColors.add(mAdd);
                sprite.colors.add(modelAdd);

            }

            // A darker copy of the material colors; the alpha values are kept.

            TexturedSprite.frameColorsAlt = new ArrayList<>();

            for (int i = 0; i < TexturedSprite.frameColors.size(); i++) {

                float[] materialAlt = new float[TexturedSprite.frameColors.get(i).length];

                for (int j = 0; j < TexturedSprite.frameColors.get(i).length; j++) {

                    // Positions 3, 7 and 11 are the alphas and are kept; every other value, the
                    // exponent at 12 included, is scaled by 0.45, so a diffuse red of 0.8 becomes
                    // 0.36 and an exponent of 100 becomes 45.
                    if ( j != 3 && j != 7 && j != 11 ) {
                        materialAlt[j] = 0.45f * TexturedSprite.frameColors.get(i)[j];
                    } else {
                        materialAlt[j] = TexturedSprite.frameColors.get(i)[j];
                    }

                }

                TexturedSprite.frameColorsAlt.add(materialAlt);

            }

            Log.e("down mtl size", String.valueOf(TexturedSprite.frameColorsAlt.size()));

            ((TexturedSprite) model).textureIds = new int[usedMaterials.size()];
            ((TexturedSprite) model).bitmaps = new HashMap<>();

            // Counts every material slot, including slots with no texture, so it stays in step
            // with the slot index.
            int textureIndexBitmap = 0;

            // Texture ids and bitmaps are numbered by material slot, so draw(i) binds the texture
            // of material i; an untextured slot keeps id 0. The same textureInfo is reused, and its
            // path is overwritten on each pass.
            for (Object s : usedMaterials) {

                String texKey = s.toString();

                // Only slots whose material had a .jpg or .png map_Kd get a texture id and a
                // bitmap entry.
                if (textureMap.containsKey(texKey)) {

                    ((TexturedSprite) model).textureInfo.path = textureMap.get(texKey);

                    TextureFrame textureFrame = TextureLoader.instance.loadTexture(((TexturedSprite) model).textureInfo);

                    ((TexturedSprite) model).textureIds[textureIndexBitmap] = textureFrame.textureId;

                    Bitmap bitmap = textureFrame.bitmap;
                    ((TexturedSprite) model).bitmaps.put(textureIndexBitmap, bitmap);

                }

                textureIndexBitmap++;

            }


        } else {

            model = new PlainModel(objectString);

            model.indexGroups = indexBuffersS;
            model.positionGroups = vertexBuffersF;
            model.normalGroups = normalBuffersF;

            // setMaterials gives the model its own copies, while materialOverrides is set to the
            // reordered list itself, whose arrays are shared with the MTL parse.
            model.setMaterials(mCopyAdd);

            ((PlainModel) model).materialOverrides = mCopyAdd;

        }


        // The result is also kept in the model field until the next call.
        return model;

    }

}
