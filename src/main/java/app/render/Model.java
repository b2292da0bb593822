/*
 * Holds one model's geometry, per-material colors and transform, and draws it with the lit shader.
 * Geometry lists are nested as object, then material slot, and draw reads only object 0, so slot i
 * of each list lines up with entry i of materials. Renderer.computeMvp writes modelMatrix from the
 * transform before draw uses it, and setMaterials must run before drawing, since draw reads
 * materials.
 */
package app.render;

import android.opengl.GLES20;

import java.util.ArrayList;

public class Model {

	public static float defaultScale = 0.18f;

	public int textureIndex;
	public boolean isBarrier;
	public ArrayList<ArrayList<VertexBuffer>> indexGroups;
	public ArrayList<ArrayList<NormalBuffer>> normalGroups;
	public ArrayList<ArrayList<ColorBuffer>> positionGroups;
	public float[] scale;

	public float[] translation;
	public float[] rotation;
	/**
	 * Sent unchanged as the MVP uniform, so it must already combine every transform the shader
	 * needs.
	 */
	public float[] modelMatrix = new float[16];
	public ArrayList<float[]> materials;
	public boolean needsUpdate;
	public boolean selected = false;
	public boolean drawn;
	/**
	 * Copies of the material colors made by setMaterials, kept apart from the working materials
	 * arrays.
	 */
	public ArrayList<float[]> baseMaterials;
	public ArrayList<float[]> materialOverrides;


	/**
	 * Any path containing "wall" or "bar" marks a barrier, including longer names that contain
	 * them. scale starts at 1, 1, 1 and is used by Renderer as the per-axis scale.
	 */
	public Model(String objectPath) {
		scale = new float[] {
			1,
			1,
			1
		};
		translation = new float[3];
		if (objectPath.contains("wall")|| objectPath.contains("bar")) {
			isBarrier = true;
		} else {
			isBarrier = false;
		}
	}

	/*
	 * Draws one material group of the model with the current model matrix.
	 */
	public void draw(int key){
		GLES20.glUseProgram(LightingShaders.litProgram);
		// A model whose z is exactly 250, the z of Renderer.eyePosition, is skipped, after the
		// program has already been made current.
		if (getZ() == 250.0f) return;
		// The vertex buffer.
		GLES20.glVertexAttribPointer(LightingShaders.litPositionHandle, 3, GLES20.GL_FLOAT, false, 0, positionGroups.get(0).get(key).buffer);
		GLES20.glEnableVertexAttribArray(LightingShaders.litPositionHandle);
		// The normal buffer.
		GLES20.glVertexAttribPointer(LightingShaders.litNormalHandle, 3, GLES20.GL_FLOAT, false, 0, normalGroups.get(0).get(key).buffer);
		GLES20.glEnableVertexAttribArray(LightingShaders.litNormalHandle);
		// Uniforms
		GLES20.glUniformMatrix4fv(LightingShaders.litMvpMatrixHandle, 1, false, modelMatrix, 0);
		// One array per slot: ambient RGBA at 0–3, diffuse at 4–7, specular at 8–11 and the
		// exponent at 12, so each entry needs at least 13 floats.
		GLES20.glUniform4fv(LightingShaders.litMaterialAmbientHandle, 1, materials.get(key), 0);
		GLES20.glUniform4fv(LightingShaders.litMaterialDiffuseHandle, 1, materials.get(key), 4);
		GLES20.glUniform4fv(LightingShaders.litMaterialSpecularHandle, 1, materials.get(key), 8);
		GLES20.glUniform1f(LightingShaders.litMaterialExponentHandle, materials.get(key)[12]);
		// Blending is set up before every slot, so a material alpha below 1 makes that slot
		// see-through.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// Indices are read as unsigned shorts, so one slot can address at most 65536 corners.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexGroups.get(0).get(key).count, GLES20.GL_UNSIGNED_SHORT, indexGroups.get(0).get(key).buffer);
		GLES20.glDisableVertexAttribArray(LightingShaders.litPositionHandle);
		GLES20.glDisableVertexAttribArray(LightingShaders.litNormalHandle);
		drawn = false;
	}

	// Draw the whole instance.
	public void drawAll(){
		// materials is null until setMaterials runs, so calling this first throws a
		// NullPointerException; an empty list draws nothing.
		int size = materials.size();
		for (int i=0;i<size;i++){
			draw(i);
		}
	}

	public void update(){

	}

	public boolean isPicked(){
		return false;
	}

	public float getX(){
		return translation[0];
	}

	public float getY(){
		return translation[1];
	}

	public float getZ(){
		return translation[2];
	}

	/**
	 * Each input array is copied twice, into baseMaterials and into materials, so later edits to
	 * either list's arrays leave the other and the input alone; every input array needs at least
	 * 13 elements.
	 */
	public void setMaterials(ArrayList<float[]> ml){
		baseMaterials = new ArrayList<>();
		materials = new ArrayList<>();
		for (int i=0;i<ml.size();i++){
			float[] baseMLB = {
				ml.get(i)[0],
				ml.get(i)[1],
				ml.get(i)[2],
				ml.get(i)[3],
				ml.get(i)[4],
				ml.get(i)[5],
				ml.get(i)[6],
				ml.get(i)[7],
				ml.get(i)[8],
				ml.get(i)[9],
				ml.get(i)[10],
				ml.get(i)[11],
				ml.get(i)[12]
			};
			float[] currMLB = {
				ml.get(i)[0],
				ml.get(i)[1],
				ml.get(i)[2],
				ml.get(i)[3],
				ml.get(i)[4],
				ml.get(i)[5],
				ml.get(i)[6],
				ml.get(i)[7],
				ml.get(i)[8],
				ml.get(i)[9],
				ml.get(i)[10],
				ml.get(i)[11],
				ml.get(i)[12]
			};
			baseMaterials.add(baseMLB);
			materials.add(currMLB);
		}
	}

	public void setTextureIndex(int index){
		needsUpdate = true;
		textureIndex = index;
	}

}
