/*
 * Builds four GLES 2.0 programs when constructed and stores their ids and uniform and attribute
 * locations in static fields of LightingShaders and ShaderUtil, then sets the clear colour, face
 * culling and depth testing. Two programs light each vertex with one directional light. One
 * outputs that colour alone and the other multiplies it by a texture sample. Two point-sprite
 * programs draw a single point at a uniform centre and size, the second showing its texture only
 * in the upper half. Because the constructor issues GL calls it needs a current GL context.
 * getProjection and getView return copies, and updateView rebuilds the camera look-at and combines
 * it into mvpMatrix.
 */
package app.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.common.util.GameUtils;

public class GlRenderer
{
	public float scale;
	/**
	 * A 4x4 matrix in the column-major layout android.opengl.Matrix uses; getProjection hands out
	 * clones only.
	 */
	public float[] projection = new float[16];
	public int[] viewport;

	public DialogManager background;

	public GameRenderer textureShader;
	public Camera camera;

	/**
	 * Each block compiles both shaders, links and makes the program current before setting
	 * uniforms, because glUniform applies only to the program in use; reordering these steps would
	 * send values to the wrong program.
	 */
	public GlRenderer()
	{

		/* Lighting shader without texture */

		String vertexSource2 =
				"uniform mat4 uMVPMatrix;" +
						"attribute vec4 aPosition;" +
						"attribute vec2 aTexUV;" +
						"attribute vec3 aNormal;" +
						"struct directional_light" +
						"{" +
						" vec3 direction;" +
						" vec3 halfplane;" +
						" vec4 ambient_color;" +
						" vec4 diffuse_color;" +
						" vec4 specular_color;" +
						"};" +
						"struct material_properties" +
						"{" +
						" vec4 ambient_color;" +
						" vec4 diffuse_color;" +
						" vec4 specular_color;" +
						" float specular_exponent;" +
						"};" +
						"const float c_zero=0.0;" +
						"const float c_one=1.0;" +
						"uniform material_properties material;" +
						"uniform directional_light light;" +
						"varying vec4 vColorVector;" +
						"varying vec2 vTexCoord;" +
						"void main() " +
						"{" +
						" gl_Position=uMVPMatrix*aPosition;" +
						" vTexCoord=aTexUV;" +
						" vec4 computed_color=vec4(c_zero, c_zero, c_zero, c_zero);" +
						" float ndotl;" +
						" float ndoth;" +
						" ndotl=max(c_zero, dot(aNormal, normalize(light.direction)));" +
						" ndoth=max(c_zero, dot(aNormal, normalize(light.halfplane)));" +
						" computed_color += (light.ambient_color*material.ambient_color);" +
						" computed_color += (ndotl*light.diffuse_color*material.diffuse_color);" +
						" if(ndoth > c_zero)" +
						" { " +
						" computed_color += (pow(ndoth, material.specular_exponent)" +
						"*material.specular_color*light.specular_color);" +
						" }" +
						" vColorVector=computed_color;" +
						"}";
		// Writes the per-vertex lit colour interpolated across the triangle, with no texture
		// sample.
		String fragmentSource2 =
				"precision mediump float;" +
						"varying vec4 vColorVector;" +
						"varying vec2 vTexCoord;" +
						"uniform sampler2D uTexture;" +
						"void main() " +
						"{" +
						" gl_FragColor=vColorVector;" +
						"}";

		// Shader ids from here are attached and then deleted after linking.
		int vId = LightingShaders.compileShader(GLES20.GL_VERTEX_SHADER, vertexSource2);
		int fId = LightingShaders.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource2);

		// Linking must follow both attaches; uniform and attribute locations are valid only after
		// a successful link.
		LightingShaders.litProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(LightingShaders.litProgram, vId);
		GLES20.glAttachShader(LightingShaders.litProgram, fId);
		GLES20.glLinkProgram(LightingShaders.litProgram);
		GLES20.glUseProgram(LightingShaders.litProgram);
		// Struct members are looked up by their dotted GLSL names, such as light.direction, which
		// GLSL ES allows for uniform structs.
		LightingShaders.litMvpMatrixHandle = GLES20.glGetUniformLocation(LightingShaders.litProgram, "uMVPMatrix");
		GLES20.glGetUniformLocation(LightingShaders.litProgram, "uTexture");
		LightingShaders.litPositionHandle = GLES20.glGetAttribLocation(LightingShaders.litProgram, "aPosition");
		LightingShaders.litNormalHandle = GLES20.glGetAttribLocation(LightingShaders.litProgram, "aNormal");
		GLES20.glGetAttribLocation(LightingShaders.litProgram, "aTexUV");
		LightingShaders.litLightDirectionHandle = GLES20.glGetUniformLocation(LightingShaders.litProgram, "light.direction");
		LightingShaders.litLightHalfplaneHandle = GLES20.glGetUniformLocation(LightingShaders.litProgram, "light.halfplane");
		LightingShaders.litLightAmbientHandle = GLES20.glGetUniformLocation(LightingShaders.litProgram, "light.ambient_color");
		LightingShaders.litLightDiffuseHandle = GLES20.glGetUniformLocation(LightingShaders.litProgram, "light.diffuse_color");
		LightingShaders.litLightSpecularHandle = GLES20.glGetUniformLocation(LightingShaders.litProgram, "light.specular_color");
		LightingShaders.litMaterialAmbientHandle = GLES20.glGetUniformLocation(LightingShaders.litProgram, "material.ambient_color");
		LightingShaders.litMaterialDiffuseHandle = GLES20.glGetUniformLocation(LightingShaders.litProgram, "material.diffuse_color");
		LightingShaders.litMaterialSpecularHandle = GLES20.glGetUniformLocation(LightingShaders.litProgram, "material.specular_color");
		LightingShaders.litMaterialExponentHandle = GLES20.glGetUniformLocation(LightingShaders.litProgram, "material.specular_exponent");
		// Only light uniforms get values here. Material uniforms keep GL's post-link value of zero
		// until the drawing code sets them, so an unset material renders black.
		GLES20.glUniform4f(LightingShaders.litLightAmbientHandle, 0.8f, 0.8f, 0.8f, 1.0f);
		GLES20.glUniform4f(LightingShaders.litLightDiffuseHandle, 0.5f, 0.5f, 0.5f, 1.0f);
		GLES20.glUniform4f(LightingShaders.litLightSpecularHandle, 0.6f, 0.6f, 0.6f, 1.0f);
		// The shader normalizes this vector but not aNormal, so normals must be unit length. For
		// normal (0,1,0) the length is sqrt(0.09+1+0.2025)≈1.137, giving ndotl≈0.88 and a diffuse
		// term of 0.88*0.5≈0.44 times the material diffuse colour.
		GLES20.glUniform3f(LightingShaders.litLightDirectionHandle, 0.3f, 1.0f, 0.45f);
		// Drives the specular term. For normal (0,1,0) the length is sqrt(0.09+1+2.1025)≈1.787, so
		// ndoth≈0.56, raised to material.specular_exponent; with exponent 0 the pow is 1.
		GLES20.glUniform3f(LightingShaders.litLightHalfplaneHandle, 0.3f, 1.0f, 1.45f);

		// A shader flagged for deletion is freed only once no program holds it, so the linked
		// program keeps working.
		GLES20.glDeleteShader(vId);
		GLES20.glDeleteShader(fId);

		/* Lighting shader with texture */

		String vertexSource =
				"uniform mat4 uMVPMatrix;" +
						"attribute vec4 aPosition;" +
						"attribute vec2 aTexUV;" +
						"attribute vec3 aNormal;" +
						"struct directional_light" +
						"{" +
						" vec3 direction;" +
						" vec3 halfplane;" +
						" vec4 ambient_color;" +
						" vec4 diffuse_color;" +
						" vec4 specular_color;" +
						"};" +
						"struct material_properties" +
						"{" +
						" vec4 ambient_color;" +
						" vec4 diffuse_color;" +
						" vec4 specular_color;" +
						" float specular_exponent;" +
						"};" +
						"const float c_zero=0.0;" +
						"const float c_one=1.0;" +
						"uniform material_properties material;" +
						"uniform directional_light light;" +
						"varying vec4 vColorVector;" +
						"varying vec2 vTexCoord;" +
						"void main() " +
						"{" +
						" gl_Position=uMVPMatrix*aPosition;" +
						" vTexCoord=aTexUV;" +
						" vec4 computed_color=vec4(c_zero, c_zero, c_zero, c_zero);" +
						" float ndotl;" +
						" float ndoth;" +
						" ndotl=max(c_zero, dot(aNormal, normalize(light.direction)));" +
						" ndoth=max(c_zero, dot(aNormal, normalize(light.halfplane)));" +
						" computed_color += (light.ambient_color*material.ambient_color);" +
						" computed_color += (ndotl*light.diffuse_color*material.diffuse_color);" +
						" if(ndoth > c_zero)" +
						" { " +
						" computed_color += (pow(ndoth, material.specular_exponent)" +
						"*material.specular_color*light.specular_color);" +
						" }" +
						" vColorVector=computed_color;" +
						"}";
		// Multiplies the lit colour by the texture sample at the interpolated UV, so white texels
		// show the pure lit colour and the alpha is the product of both.
		String fragmentSource =
				"precision mediump float;" +
						"varying vec4 vColorVector;" +
						"varying vec2 vTexCoord;" +
						"uniform sampler2D uTexture;" +
						"void main() " +
						"{" +
						" gl_FragColor=vColorVector * texture2D(uTexture,vTexCoord);" +
						"}";

		// These shaders come from LightingShaders.loadShader instead of compileShader; both yield
		// the ids attached below.
		vId = LightingShaders.loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		fId = LightingShaders.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);

		LightingShaders.texturedProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(LightingShaders.texturedProgram, vId);
		GLES20.glAttachShader(LightingShaders.texturedProgram, fId);
		GLES20.glLinkProgram(LightingShaders.texturedProgram);
		GLES20.glUseProgram(LightingShaders.texturedProgram);
		LightingShaders.texturedMvpMatrixHandle = GLES20.glGetUniformLocation(LightingShaders.texturedProgram, "uMVPMatrix");
		LightingShaders.texturedTextureHandle = GLES20.glGetUniformLocation(LightingShaders.texturedProgram, "uTexture");
		LightingShaders.texturedPositionHandle = GLES20.glGetAttribLocation(LightingShaders.texturedProgram, "aPosition");
		LightingShaders.texturedNormalHandle = GLES20.glGetAttribLocation(LightingShaders.texturedProgram, "aNormal");
		LightingShaders.texturedTexUvHandle = GLES20.glGetAttribLocation(LightingShaders.texturedProgram, "aTexUV");
		LightingShaders.texturedLightDirectionHandle = GLES20.glGetUniformLocation(LightingShaders.texturedProgram, "light.direction");
		LightingShaders.texturedLightHalfplaneHandle = GLES20.glGetUniformLocation(LightingShaders.texturedProgram, "light.halfplane");
		LightingShaders.texturedLightAmbientHandle = GLES20.glGetUniformLocation(LightingShaders.texturedProgram, "light.ambient_color");
		LightingShaders.texturedLightDiffuseHandle = GLES20.glGetUniformLocation(LightingShaders.texturedProgram, "light.diffuse_color");
		LightingShaders.texturedLightSpecularHandle = GLES20.glGetUniformLocation(LightingShaders.texturedProgram, "light.specular_color");
		LightingShaders.texturedMaterialAmbientHandle = GLES20.glGetUniformLocation(LightingShaders.texturedProgram, "material.ambient_color");
		LightingShaders.texturedMaterialDiffuseHandle = GLES20.glGetUniformLocation(LightingShaders.texturedProgram, "material.diffuse_color");
		LightingShaders.texturedMaterialSpecularHandle = GLES20.glGetUniformLocation(LightingShaders.texturedProgram, "material.specular_color");
		LightingShaders.texturedMaterialExponentHandle = GLES20.glGetUniformLocation(LightingShaders.texturedProgram, "material.specular_exponent");
		// The textured program gets brighter, equal ambient, diffuse and specular light than the
		// untextured one.
		GLES20.glUniform4f(LightingShaders.texturedLightAmbientHandle, 0.8f, 0.8f, 0.8f, 1.0f);
		GLES20.glUniform4f(LightingShaders.texturedLightDiffuseHandle, 0.8f, 0.8f, 0.8f, 1.0f);
		GLES20.glUniform4f(LightingShaders.texturedLightSpecularHandle, 0.8f, 0.8f, 0.8f, 1.0f);
		// Only the direction matters after normalization: length sqrt(28.09+400+29.7025)≈21.4, so
		// normal (0,1,0) gives ndotl≈0.93.
		GLES20.glUniform3f(LightingShaders.texturedLightDirectionHandle, 5.3f, 20f, 5.45f);
		GLES20.glUniform3f(LightingShaders.texturedLightHalfplaneHandle, 5.3f, 20f, 6.45f);


		GLES20.glDeleteShader(vId);
		GLES20.glDeleteShader(fId);

		/* Point sprite shader */

		vId = ShaderUtil.compileShader(GLES20.GL_VERTEX_SHADER,
				"uniform vec4 uCenterPosition;" +
						"uniform float uTexSize;" +
						"varying vec2 vDepthW;" +
						"void main()" +
						"{" +
						" gl_Position = uCenterPosition;" +
						" gl_PointSize = uTexSize;" +
						" vDepthW=vec2(0.0,1.0);" +
						"}");

		// The vertex shader passes the uniform centre straight to gl_Position and the uniform size
		// to gl_PointSize, so each draw of one point places one square sprite; the fragment shader
		// samples across it with gl_PointCoord running 0..1.
		fId = ShaderUtil.compileShader(GLES20.GL_FRAGMENT_SHADER,
				"precision mediump float;" +
						"varying vec2 vDepthW;" +
						"uniform sampler2D sTexture;" +

						"void main()" +
						"{" +
						" gl_FragColor = texture2D(sTexture,gl_PointCoord);" +
						"}");

		ShaderUtil.programId = GLES20.glCreateProgram();             // create empty OpenGL ES Program
		GLES20.glAttachShader(ShaderUtil.programId, vId);   // add the vertex shader to program
		GLES20.glAttachShader(ShaderUtil.programId, fId); // add the fragment shader to program
		GLES20.glLinkProgram(ShaderUtil.programId);                  // creates OpenGL ES program executables
		// Run right after linking, while the point program is the one just built.
		ShaderUtil.checkLink();
		GLES20.glUseProgram(ShaderUtil.programId);
		ShaderUtil.centerPositionHandle = GLES20.glGetUniformLocation(ShaderUtil.programId, "uCenterPosition");
		ShaderUtil.pointSizeHandle = GLES20.glGetUniformLocation(ShaderUtil.programId, "uTexSize");
		ShaderUtil.colorHandle = GLES20.glGetUniformLocation(ShaderUtil.programId, "uColor");
		ShaderUtil.samplerHandle = GLES20.glGetUniformLocation(ShaderUtil.programId, "sTexture");

		// The tag string names this spot in the GL error check.
		GameUtils.checkGlError("p_shader_8");

		GLES20.glDeleteShader(vId);
		GLES20.glDeleteShader(fId);



		GameUtils.checkGlError("p_shader_9");

		/* Point sprite shader drawing the texture in the upper half of the point */

		vId = ShaderUtil.compileShader(GLES20.GL_VERTEX_SHADER,
				"uniform vec4 uCenterPosition;" +
						"uniform float uTexSize;" +
						"varying vec2 vDepthW;" +
						"void main()" +
						"{" +
						" gl_Position = uCenterPosition;" +
						" gl_PointSize = uTexSize;" +
						 " vDepthW=vec2(0.0,1.0);" +
						"}");

		// Doubles the vertical point coordinate and discards fragments past 1, so only the upper
		// half of the square is drawn and the texture is squeezed into it: y 0.25 samples v 0.5,
		// while y 0.6 gives 1.2 and is dropped.
		fId = ShaderUtil.compileShader(GLES20.GL_FRAGMENT_SHADER,
				"precision mediump float;" +
						"varying vec2 vDepthW;" +
						"uniform sampler2D sTexture;" +

						"void main()" +
						"{" +
						" float transparent; float dy;" +
						" vec2 dCoord;" +
						" transparent = 0.0;" +
						" dy = gl_PointCoord.y * 2.0;" +
						" if(dy > 1.0)" +
						" discard;" +
						" dCoord = vec2(gl_PointCoord.x,dy);" +
						" gl_FragColor = texture2D(sTexture,dCoord);" +
						"}");

		// The id of the upper-half point program is stored in upperHalfProgramId. BlockTile.draw uses
		// it.
		ShaderUtil.upperHalfProgramId = GLES20.glCreateProgram();             // create empty OpenGL ES Program
		// The program stays current until the glUseProgram in each draw call.
		GLES20.glAttachShader(ShaderUtil.upperHalfProgramId, vId);   // add the vertex shader to program
		GLES20.glAttachShader(ShaderUtil.upperHalfProgramId, fId); // add the fragment shader to program
		GLES20.glLinkProgram(ShaderUtil.upperHalfProgramId);                  // creates OpenGL ES program executables
		ShaderUtil.checkLink();
		GLES20.glUseProgram(ShaderUtil.upperHalfProgramId);                   // use the OpenGL ES program
		// These replace the handles found for the first point program, so after construction
		// ShaderUtil holds this program's locations.
		ShaderUtil.centerPositionHandle = GLES20.glGetUniformLocation(ShaderUtil.upperHalfProgramId, "uCenterPosition");
		ShaderUtil.pointSizeHandle = GLES20.glGetUniformLocation(ShaderUtil.upperHalfProgramId, "uTexSize");
		ShaderUtil.colorHandle = GLES20.glGetUniformLocation(ShaderUtil.upperHalfProgramId, "uColor");
		ShaderUtil.samplerHandle = GLES20.glGetUniformLocation(ShaderUtil.upperHalfProgramId, "sTexture");

		GLES20.glDeleteShader(vId);
		GLES20.glDeleteShader(fId);


		// Clears to fully transparent black; culling drops back faces by default, and depth
		// testing needs a depth buffer on the surface.
		GLES20.glClearColor(0.00f, 0.00f, 0.00f, 0.00f);
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);

	}



	/**
	 * Returns a clone, so callers can change the copy without touching the stored matrix.
	 */
	public float[] getProjection()
	{
		float[] p = projection.clone();
		return p;
	}

	/**
	 * The copy is of camera.mvpMatrix, which updateView rewrites.
	 */
	public float[] getView()
	{
		float[] v = camera.mvpMatrix.clone();
		return v;
	}

	/**
	 * Builds a look-at from Camera.tempPosition toward Camera.cameraTarget with +Y up into a fresh
	 * array. It then stores viewMatrix times that matrix in mvpMatrix, so the look-at is applied
	 * to vertices first.
	 */
	public void updateView()
	{
		camera.projectionMatrix = new float[16];
		Matrix.setLookAtM(camera.projectionMatrix, 0, Camera.tempPosition[0], Camera.tempPosition[1], Camera.tempPosition[2],
				Camera.cameraTarget[0], Camera.cameraTarget[1], Camera.cameraTarget[2], 0f, 1.0f, 0.0f);

		// Calculate the projection and view transformation
		Matrix.multiplyMM(camera.mvpMatrix, 0, camera.viewMatrix, 0, camera.projectionMatrix, 0);
	}



}
