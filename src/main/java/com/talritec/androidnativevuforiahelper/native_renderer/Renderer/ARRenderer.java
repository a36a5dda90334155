/*
 * Draws the 3D models attached to Vuforia image targets over the camera image, on the GL thread.
 * Each frame renders the video background first. Once a projection matrix has been received, it
 * then draws the model for each detected target, with targets mapped to loaders from
 * Multi3DLoader. In static mode the first captured pose is kept together with a fixed camera, so
 * the model stays on screen after the target is lost and turns by the deltaX/deltaY touch amounts.
 * Every model is drawn twice: once normally and once between fboBegin and fboEnd of an FBO whose
 * id is published to Multi3DLoader. Changes in what is being drawn are reported to the listener
 * held by ObjLoaderUtility.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Renderer;

import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.talritec.androidnativevuforiahelper.native_renderer.ARActivity;
import com.albelor.driverguide.arconfig.LoadingDialogHandler;
import com.albelor.driverguide.arconfig.SampleAppRenderer;
import com.albelor.driverguide.arconfig.SampleAppRendererControl;
import com.albelor.driverguide.arconfig.SampleApplicationSession;
import com.talritec.androidnativevuforiahelper.native_renderer.Dependency.SampleUtils;
import com.talritec.androidnativevuforiahelper.native_renderer.Drawer.PrimaryObjectDrawer;
import com.talritec.androidnativevuforiahelper.native_renderer.Loaders.BaseLoader;
import com.talritec.androidnativevuforiahelper.native_renderer.Loaders.Multi3DLoader;
import com.talritec.androidnativevuforiahelper.native_renderer.Loaders.ObjLoaderUtility;
import com.talritec.androidnativevuforiahelper.native_renderer.TouchDetection.FBO;
import com.talritec.androidnativevuforiahelper.native_renderer.TouchDetection.ObjectTouchDetector;
import com.talritec.androidnativevuforiahelper.native_renderer.Utils.TextureUtils;
import com.vuforia.Matrix44F;
import com.vuforia.State;
import com.vuforia.Tool;
import com.vuforia.Trackable;
import com.vuforia.TrackableResult;
import com.vuforia.Vuforia;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ARRenderer extends ARRendererParent implements GLSurfaceView.Renderer,SampleAppRendererControl {
    private static final String LOGTAG = "ImageTargetRenderer";

    private SampleAppRenderer mSampleAppRenderer;
    private SampleApplicationSession vuforiaAppSession;
    private ARActivity mActivity;
    private Multi3DLoader multi3DLoader;
    LoadingDialogHandler loadingDialogHandler;
    /**
     * Name of the target whose pose was last captured; refresh blanks it. It is volatile because
     * other threads may read it.
     */
    private volatile String trackableName;
    /**
     * Becomes true once any trackable result has been seen, and the shown code only ever sets it
     * to true. It lets the static branch of customDraw keep drawing after the target disappears.
     */
    private volatile boolean gotTrackable = false;
    private float[] modelViewMatrix;
    private int shaderProgramID;
    private int vertexHandle;
    private int textureCoordHandle;
    private int mvpMatrixHandle;
    private int normsHandle;
    private int texSampler2DHandle;
    private int[] texHandles;
    private boolean mIsActive = false;
    private boolean mModelIsLoaded = false;
    private boolean firstTimeStaticDraw = true;


    /**
     * False until a first scale has been applied. The first draw uses the drawer's static scale
     * factor and later draws pass 1, because the static matrix is scaled in place. With a factor
     * of 2 the model is scaled by 2 once, not by 4 and then 8.
     */
    private boolean isDarty=false;

    /**
     * Touch rotation increments in degrees, read and zeroed by each draw so they are applied only
     * once. deltaX becomes the rotation about Y and deltaY the rotation about X.
     */
    public static float deltaX;
    public static float deltaY;
    /**
     * Fixed camera and projection for static mode, set in onSurfaceChanged. modelViewMatrixStatic
     * carries the accumulated rotations from frame to frame.
     */
    private float[] viewMatrix = new float[16];
    private float[] projectionMatrixStatic = new float[16];
    private float[] modelViewMatrixStatic = new float[16];
    /**
     * 0 while no pose is held and 1 once one has been captured. In static mode a value of 1
     * freezes both the pose and the projection.
     */
    private int count = 0;
    private boolean initDone = false;
    /**
     * Last loader found without a model, handed out by getHighPriorityLoader.
     */
    private BaseLoader couldNotDraw=null;
    private FBO fbo;

    private State state = null;
    /**
     * Stays null until renderFrame supplies a matrix, and onDrawFrame skips customDraw while it is
     * null.
     */
    private float[] projectionMatrix = null;

    private BaseLoader loader;

    private BaseLoader previousStaticLoader=null;

    private float[] mvpStatic;

    /**
     * Counts frames between render reports sent to the listener.
     */

    private int iterationCount=0;

    private boolean singleModeObjectIsDrawing = false;
    private boolean multipleModeObjectIsDrawing = false;

    /**
     * The most recently constructed renderer, returned by getInstance.
     */
    private static ARRenderer self;

    /**
     * Ids of loaders already drawn in the current frame; cleared near the end of customDraw.
     */
    private ArrayList<Integer> drawingLists = new ArrayList<>();



    public ARRenderer(ARActivity activity, SampleApplicationSession session, Multi3DLoader multi3DLoader) {
        loadingDialogHandler = new LoadingDialogHandler(activity);
        mActivity = activity;
        vuforiaAppSession = session;
        mSampleAppRenderer = new SampleAppRenderer(this, mActivity, 0, false, 0.01f, 5f);
        this.multi3DLoader = multi3DLoader;
        self = this;
    }

    // Called to draw the current frame.
    @Override
    public void onDrawFrame(GL10 gl) {
        mSampleAppRenderer.render();

        if (projectionMatrix != null) {
                customDraw();
        }

    }


    // Function for initializing the renderer.
    public void setActive(boolean active) {
        mIsActive = active;
        if (mIsActive) mSampleAppRenderer.configureVideoBackground();

    }

    /**
     * Returns null before any renderer has been constructed.
     */
    public static ARRenderer getInstance(){
        return self;
    }


    // Called when the surface is created or recreated.
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d(LOGTAG, "GLRenderer.onSurfaceCreated");
        vuforiaAppSession.onSurfaceCreated();
        mSampleAppRenderer.onSurfaceCreated();
        int numModels = multi3DLoader.getModelCount();
        // One handle per model, using the model count known at this point. A slot holds -1 when
        // its texture failed, so getTextureHandle can retry it later.
        texHandles = new int[numModels];
        // A failure to refresh the FBO instances is logged and otherwise ignored, and texture
        // loading still goes ahead.
        try{
            multi3DLoader.refreshFBOInstances();
        }catch (Exception e){
            Log.e("FBO","FBO were not refreshed . Maybe not required");
        }

        for (int i=0; i < numModels; i++) {
            try {
                int id = TextureUtils.loadTextureFromBitmap(multi3DLoader.getTexture(i), mActivity);
                texHandles[i] = id;
            } catch (Exception e) {
                texHandles[i] = -1;
                Log.e("Texture", "Failed to load texture " + i);
            }
        }
    }


    // Called when the surface changed size.
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d(LOGTAG, "GLRenderer.onSurfaceChanged");

        // Call Vuforia function to handle render surface size changes:
        vuforiaAppSession.onSurfaceChanged(width, height);

        // RenderingPrimitives to be updated when some rendering change is done
        mSampleAppRenderer.onConfigurationChanged(mIsActive);

        // Initialize GLES with renderer's configuration
        fbo = new FBO(width,height);
        // The FBO id is shared through a static field, so it changes whenever the surface is
        // resized.
        Multi3DLoader.fbo = fbo.getID();
        initRendering();
        // Places the eye at z = -5 looking at the origin with Y up, so a static model at the
        // origin sits 5 units in front of the camera.
        Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, -5.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        // Uses a 45-degree vertical field of view and the surface's aspect ratio, with clip planes
        // at 0.01 and 100. For example, a 1080 by 1920 surface gives an aspect of 0.5625.
        Matrix.perspectiveM(projectionMatrixStatic, 0, 45.0f, (float) width / (float) height,
                0.01f, 100f);

    }

    private void initRendering() {
        // Define clear color
        GLES30.glClearColor(0.0f, 0.0f, 0.0f, Vuforia.requiresAlpha() ? 0.0f
                : 1.0f);

        // The vertex shader transforms positions by the MVP uniform and forwards texture
        // coordinates and normals. The fragment colour is the texture sample at those coordinates.
        String vShader = " \n\n" +
                "attribute vec4 vertexPosition; \n" +
                "attribute vec4 normalsPosition; \n" +
                "attribute vec2 vertexTexCoord; \n" +
                "\n" +
                "varying vec2 texCoord; \n" +
                "\n" +
                "varying vec3 norms; \n" +
                "\n" +
                "uniform mat4 modelViewProjectionMatrix; \n" +
                "\n" +
                "void main() \n" +
                "{ \n" +
                "   gl_Position = modelViewProjectionMatrix * vertexPosition; \n" +
                "   norms = normalsPosition.xyz; \n" +
                "   texCoord.x = vertexTexCoord.x  ; texCoord.y = vertexTexCoord.y ; \n" +
                "} \n";

        String fShader = " \n\n" +
                "precision mediump float; \n" +
                " \n" +
                "varying vec2 texCoord; \n" +
                "varying vec3 norms; \n" +
                "\n" +
                "uniform sampler2D texSampler2D; \n" +
                " \n" +
                "void main() \n" +
                "{ \n" +
                "vec3 pos = vec3(0,0,-10);" +
                "float lamb = max( dot(norms,pos), 0.0 );\n" +
                "   gl_FragColor = texture2D(texSampler2D, texCoord) ; \n" +
                "} \n";
        // Attribute and uniform locations are looked up on each surface change and are then used
        // by initializeValuesForDrawing.
        shaderProgramID = SampleUtils.createProgramFromShaderSrc(vShader,fShader);
        vertexHandle = GLES30.glGetAttribLocation(shaderProgramID,
                "vertexPosition");
        normsHandle = GLES30.glGetAttribLocation(shaderProgramID,
                "normalsPosition");
        textureCoordHandle = GLES30.glGetAttribLocation(shaderProgramID,
                "vertexTexCoord");
        mvpMatrixHandle = GLES30.glGetUniformLocation(shaderProgramID,
                "modelViewProjectionMatrix");
        texSampler2DHandle = GLES30.glGetUniformLocation(shaderProgramID,
                "texSampler2D");

        // Sends the hide-dialog message only on the first surface setup, not on later size
        // changes.
        if (!mModelIsLoaded) {
            mModelIsLoaded = true;
            Log.e("ARDone", "Model is loaded ");
            // Hide the loading dialog
            mActivity.getLoadingDialogHandler().sendEmptyMessage(LoadingDialogHandler.HIDE_LOADING_DIALOG);
        }

    }

    public void updateConfiguration() {
        mSampleAppRenderer.onConfigurationChanged(mIsActive);
    }

    /**
     * Clears the pose, scale and static-matrix state so the next frame captures a fresh pose and
     * rebuilds the static matrix from identity. Until then, modelViewMatrix is an all-zero matrix.
     */
    public void refresh() {
        count = 0;
        trackableName = "";
        isDarty=false;
        modelViewMatrix = new float[16];
        initDone = false;
        ObjectTouchDetector.rotateX=0;
        ObjectTouchDetector.rotateY=0;
        previousStaticLoader=null;
    }

    /**
     * Sets both touch deltas to 90. The next freshly built static matrix then turns 270 degrees
     * about Y (90 plus the built-in 180) and 90 degrees about X.
     */
    public void deafult(){
        deltaY = 90;
        deltaX = 90;
    }

    @Override
    public void renderFrame(State currentState, float[] projectionMatrixFromState) {
        // Renders video background

        mSampleAppRenderer.renderVideoBackground();

        state = currentState;
        // The projection is taken on every frame until a pose is captured. After that it stops
        // changing in static mode, while outside static mode it updates on each frame that sees a
        // target.
        if (count <= 0 || (!multi3DLoader.isStaticModeOn() && state.getNumTrackableResults() > 0)) {
            projectionMatrix = projectionMatrixFromState;
        }

    }


        /**
         * Draws the models for one frame between drawingBegin and drawingEnd, then advances the
         * report counter.
         */
        private void customDraw(){

            drawingBegin();

            // Static fallback: no target is visible now, but one was seen before, so the model for
            // the last target name is drawn with the static matrix. Both paths of this branch
            // return early, skipping the frame-list clear and the counter update.
            if (state.getNumTrackableResults() == 0 && multi3DLoader.isStaticModeOn() && gotTrackable) {
                loader = multi3DLoader.getLoaderByImageTarget(trackableName);
                if (loader != null && loader.getObjectModel()!=null) {

                    SingleModeObjectIsDrawing(loader);
                    PrimaryObjectDrawer po = loader.getObjectModel()
                            .getPrimaryObjectDrawer();
                    // Stays 1 unless this is the first scaled draw since a refresh.
                    float currSelScaleVal = 1.0f;
                    if (!isDarty)
                        currSelScaleVal = po.getStaticScaleFactor();
                    Log.e("CurrentScale",""+currSelScaleVal);
                    float[] mvpMatrix = generateMVPforStaticDrawing(currSelScaleVal,deltaX,deltaY);
                    isDarty=true;
                    // Zeroed so the rotation just applied is not applied again next frame.
                    deltaY = 0;
                    deltaX = 0;
                    initializeValuesForDrawing(po,mvpMatrix);
                    startDrawing(po, mvpMatrix);
                    releaseMemoryAfterDrawing();
                    SampleUtils.checkGLError("Render Frame");
                    drawingEnd();
                    return;
                } else {
                    Log.e("Load","Here  1");
                    NothingIsDrawing();
                    // Remembers the loader for getHighPriorityLoader; a null loader is not stored.
                    CouldNotDrawAModel(loader);
                    return;
                }

            } else {

                // did we find any trackables this frame?
                if(state.getNumTrackableResults() <= 0){
                    NothingIsDrawing();
                }
                for (int tIdx = 0; tIdx < state.getNumTrackableResults(); tIdx++) {
                    gotTrackable = true;
                    // In static mode, only the first result after a refresh supplies the pose and
                    // name, and later frames reuse them. Outside static mode the pose is read
                    // fresh from every result.
                    if (!(count > 0 && multi3DLoader.isStaticModeOn())) {
                        TrackableResult result = state.getTrackableResult(tIdx);
                        Trackable trackable = result.getTrackable();
                        printUserData(trackable);
                        Matrix44F modelViewMatrixVuforia = Tool
                                .convertPose2GLMatrix(result.getPose());
                        trackableName = trackable.getName();
                        modelViewMatrix = modelViewMatrixVuforia.getData();
                        count = 1;
                    }
                    Log.e("trackableName",trackableName);
                    loader = multi3DLoader.getLoaderByImageTarget(trackableName);
                    // An unknown target or an unloaded model ends the frame's drawing.
                    if (loader == null || loader.getObjectModel()==null) {
                        Log.e("Load","Here  1");
                        NothingIsDrawing();
                        break;
                    }

                    // checkDrawingOverlap is evaluated first, so ids are recorded even in static
                    // mode. Only outside static mode is a repeated id skipped within a frame.
                    if(checkDrawingOverlap(loader.getId()) && !multi3DLoader.isStaticModeOn() ){
                        continue;
                    }else{
                        Log.e("Drawaing","drawing");
                    }
                        PrimaryObjectDrawer po = loader.getObjectModel()
                                .getPrimaryObjectDrawer();
                        float[] modelViewProjection = new float[16];
                        float current_scale_val = 0;
                        // Same one-time scale rule as the static fallback branch.
                        if (isDarty) {
                            current_scale_val = 1f;
                        } else {
                            current_scale_val = po.getStaticScaleFactor();
                        }
                        isDarty = true;

                        if (multi3DLoader.isStaticModeOn()) {
                            SingleModeObjectIsDrawing(loader);
                            Log.d("StaticMode", "Here");
                            mvpStatic = generateMVPforStaticDrawing(current_scale_val, deltaX, deltaY);
                            // On the first static draw, refresh runs after this frame's matrix is
                            // built. The next frame therefore recaptures the pose and rebuilds the
                            // static matrix from identity.
                            if (firstTimeStaticDraw) {
                                firstTimeStaticDraw = false;
                                refresh();

                            }
                        } else {
                            MultipleModeObjectIsDrawing(loader);
                            // Scales the pose matrix in place. Outside static mode that matrix is
                            // fetched again from the result on every frame, so the scale does not
                            // compound.
                            Matrix.scaleM(modelViewMatrix, 0, po.getScaleFactor(),
                                    po.getScaleFactor(), po.getScaleFactor());
                        }
                        deltaY = 0;
                        deltaX = 0;
                        // projectionMatrix is non-null here because onDrawFrame checks it before
                        // calling customDraw.
                        Matrix.multiplyMM(modelViewProjection, 0, projectionMatrix, 0,
                                modelViewMatrix, 0);
                        // In static mode the tracked product above is replaced by the static
                        // matrix.
                        if (multi3DLoader.isStaticModeOn())
                            modelViewProjection = mvpStatic;
                        initializeValuesForDrawing(po,modelViewProjection);
                        startDrawing(po, modelViewProjection);

                        releaseMemoryAfterDrawing();

                        SampleUtils.checkGLError("Render Frame");

                    }


            }
            drawingLists.clear();
            drawingEnd();
            Log.e("Iteration","customDraw "+iterationCount);
            // With a listener count N, the counter runs from 0 to N+1 and then resets, so reports
            // gated on equality with N fire once every N+2 frames. For N = 3 the sequence is
            // 0,1,2,3,4,0, with a report at 3.
            if(iterationCount > (ObjLoaderUtility.getInstance().getOnObjectRenderedListener().getIterationCount())){
                iterationCount=0;
            }
            else{
                iterationCount++;
            }

    }


    private void CouldNotDrawAModel(BaseLoader loader) {

        if(loader!=null){
            couldNotDraw=loader;
        }

    }

    /**
     * Returns the remembered loader only while the current loader exists and is neither loaded nor
     * loading; otherwise returns null.
     */
    public BaseLoader getHighPriorityLoader(){
        if(loader!=null && !loader.isLoaded() && !loader.isLoading()){
            Log.e("HighPriority","Here");
            return couldNotDraw;
        }
        return null;
    }

    private void printUserData(Trackable trackable) {

        // The cast expects the user data to be a String or null.
        String userData = (String) trackable.getUserData();
        Log.d(LOGTAG, "UserData:Retreived User Data\t\"" + userData + "\"");
    }

    /**
     * The first call after a refresh builds a model matrix (Y rotation plus 180 degrees, then the
     * X rotation, then scale) and multiplies it by viewMatrix into modelViewMatrixStatic. Later
     * calls rotate and scale that stored matrix in place, so rotations accumulate. The result is
     * projectionMatrixStatic times modelViewMatrixStatic, in a new array.
     */
    private float[] generateMVPforStaticDrawing(float scale, float rotY, float rotX) {
        float[] modelMatrix = new float[16];
        if (!initDone) {
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.rotateM(modelMatrix, 0, rotY + 180, 0.0f, 1.0f, 0.0f);
            Matrix.rotateM(modelMatrix, 0, rotX, 1.0f, 0.0f, 0.0f);
            Matrix.scaleM(modelMatrix, 0, scale, scale, scale);
            Matrix.multiplyMM(modelViewMatrixStatic, 0, viewMatrix, 0,
                    modelMatrix, 0);
            initDone = true;
        } else {
            /* Rotations are applied to the static model view matrix itself,
             * so each touch rotation continues from the current angle.
             */
            Log.e("Static", "Here");
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.rotateM(modelViewMatrixStatic, 0, rotY, 0.0f, 1.0f, 0.0f);
            Matrix.rotateM(modelViewMatrixStatic, 0, rotX, 1.0f, 0.0f, 0.0f);
            Matrix.scaleM(modelViewMatrixStatic, 0, scale, scale, scale);
        }
        float[] modelViewProjection = new float[16];
        Matrix.multiplyMM(modelViewProjection, 0, projectionMatrixStatic, 0,
                modelViewMatrixStatic, 0);
        return modelViewProjection;
    }

    /**
     * Reports only when the loader differs by reference from the one last reported, or when none
     * has been reported since a refresh.
     */
    public void SingleModeObjectIsDrawing(BaseLoader loader) {

        singleModeObjectIsDrawing=true;
        multipleModeObjectIsDrawing=false;

        // report only when the drawn loader differs from the previous one
        if(previousStaticLoader!=null) {
            if (loader != previousStaticLoader) {
                updateAndReportRederDetailsSingle(loader);
            }
        }
        else{
            updateAndReportRederDetailsSingle(loader);
        }

    }
    /**
     * Reports only on the frame where the iteration counter equals the listener's count.
     */
    public void MultipleModeObjectIsDrawing(BaseLoader loader) {


        singleModeObjectIsDrawing=false;
        multipleModeObjectIsDrawing=true;
        if(iterationCount== ObjLoaderUtility.getInstance().getOnObjectRenderedListener().getIterationCount()) {
            reportRendered(loader);
        }

    }

    private void updateAndReportRederDetailsSingle(BaseLoader loader) {
        this.previousStaticLoader  = loader;
        reportRendered(previousStaticLoader);
    }

    /**
     * Clears both mode flags. The nothing-rendering notice follows the same counter gating as the
     * rendered reports.
     */
    private void NothingIsDrawing() {
        singleModeObjectIsDrawing=false;
        multipleModeObjectIsDrawing=false;
        if(iterationCount== ObjLoaderUtility.getInstance().getOnObjectRenderedListener().getIterationCount()) {
            ObjLoaderUtility.getInstance().getOnObjectRenderedListener().nothingIsRendering();
        }
    }

    public boolean isSingleModeObjectIsDrawing() {
        return singleModeObjectIsDrawing;
    }

    public boolean isMultipleModeObjectIsDrawing() {
        return multipleModeObjectIsDrawing;
    }

    /**
     * Enables depth testing and back-face culling both outside and between fboBegin and fboEnd.
     * Colour and depth are cleared only between them.
     */
    public void drawingBegin() {
        GLES30.glEnable(GLES30.GL_DEPTH_TEST);
        GLES30.glEnable(GLES30.GL_CULL_FACE);
        GLES30.glCullFace(GLES30.GL_BACK);
        fbo.fboBegin();
        GLES30.glEnable(GLES30.GL_CULL_FACE);
        GLES30.glCullFace(GLES30.GL_BACK);
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT
                | GLES30.GL_DEPTH_BUFFER_BIT);
        GLES30.glEnable(GLES30.GL_DEPTH_TEST);
        fbo.fboEnd();
    }

    private void initializeValuesForDrawing(PrimaryObjectDrawer po,float[] modelViewProjection){
        // The texture is chosen by multi3DLoader.cuttentLocation, not by the loader being drawn. A
        // -1 handle returns before any GL state changes, and startDrawing and
        // releaseMemoryAfterDrawing check the same slot.
        int currentTextureId = getTextureHandle(multi3DLoader.cuttentLocation);
        if (currentTextureId == -1) return;
        GLES30.glUseProgram(shaderProgramID);
        // The arrays are tightly packed: three floats per position and per normal, two per texture
        // coordinate.
        GLES30.glVertexAttribPointer(vertexHandle, 3, GLES30.GL_FLOAT, false,
                0, po.getVertices());
        GLES30.glVertexAttribPointer(textureCoordHandle, 2, GLES30.GL_FLOAT,
                false, 0, po.getTexCoords());
        GLES30.glVertexAttribPointer(normsHandle, 3, GLES30.GL_FLOAT,
                false, 0, po.getNormals());
        GLES30.glEnableVertexAttribArray(vertexHandle);
        GLES30.glEnableVertexAttribArray(textureCoordHandle);
        // activate texture 0, bind it, and pass to shader
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, currentTextureId);
        Log.e("texture", "" + multi3DLoader.cuttentLocation);
        // The sampler reads from texture unit 0, the unit bound just above.
        GLES30.glUniform1i(texSampler2DHandle, 0);
        // pass the model view matrix to the shader
        GLES30.glUniformMatrix4fv(mvpMatrixHandle, 1, false,
                modelViewProjection, 0);
    }

    /**
     * Retries failed loads. An index past the array means the model count grew, so the old handles
     * are copied and the textures from the old length up to the new count are loaded, or marked -1
     * when one fails.
     */
    private int getTextureHandle(int id) {
        try{
            // If the texture failed to load earlier, try loading it again
            if(texHandles[id] == -1) {
                try {
                    int textID = TextureUtils.loadTextureFromBitmap(multi3DLoader.getTexture(id), mActivity);
                    texHandles[id] = textID;
                    Log.e("Texture", "Loaded missing texture " + id);
                } catch (Exception e) {
                    Log.e("Texture", "Failed to load missing texture " + id);
                }
            }
        }
        catch (IndexOutOfBoundsException e){
            // The model count changed since the handles were created;
            // grow the handle array and load the new textures
            int start = texHandles.length;
            int toBe = multi3DLoader.getModelCount();
            // If the count has not changed, the array stays as it is, and the lookup below throws
            // the same exception to the caller.
            if(start!=toBe){
                int[] newTexHandels = new int[multi3DLoader.getModelCount()];
                for(int i=0;i<start;i++){
                    newTexHandels[i] = texHandles[i];
                }
                for(int i=start;i<toBe;i++){
                    try {
                        newTexHandels[i] = TextureUtils.loadTextureFromBitmap(multi3DLoader.getTexture(i), mActivity);
                    } catch (Exception ex) {
                        // Marked failed like in onSurfaceCreated, so the next call retries it.
                        newTexHandels[i] = -1;
                    }
                }
                texHandles = newTexHandels;
            }
        }
        // Holds the retried handle, or still -1 when the retry failed.
        return texHandles[id];
    }

    /**
     * Draws getNumObjectIndex vertices as triangles using the state set by
     * initializeValuesForDrawing. It then draws the model again through its object drawer between
     * fboBegin and fboEnd, taking the model from the loader field rather than from po.
     */
    private void startDrawing(PrimaryObjectDrawer po, float[] modelViewProjection){
        if (texHandles[multi3DLoader.cuttentLocation] == -1) {return;}
        GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, po.getNumObjectIndex());

        // then bindings for fbo

        fbo.fboBegin();

        loader.getObjectModel().getObjectDrawer().draw(modelViewProjection);

        fbo.fboEnd();

    }

    private void releaseMemoryAfterDrawing(){
        // Skipped in exactly the case where initializeValuesForDrawing returned early, so nothing
        // is unbound that was never set.
        if (texHandles[multi3DLoader.cuttentLocation] == -1) {return;}

        GLES30.glDisableVertexAttribArray(normsHandle);
        GLES30.glDisableVertexAttribArray(vertexHandle);
        GLES30.glDisableVertexAttribArray(textureCoordHandle);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
    }


    /**
     * Disables depth testing outside and between fboBegin and fboEnd, undoing that part of
     * drawingBegin.
     */
    private void drawingEnd(){
        GLES30.glDisable(GLES30.GL_DEPTH_TEST);
        fbo.fboBegin();
        GLES30.glDisable(GLES30.GL_DEPTH_TEST);
        fbo.fboEnd();
    }

    /**
     * Returns true when the id was already drawn this frame; otherwise records it and returns
     * false. The Integer is unboxed, so the comparison is by value.
     */
    private boolean checkDrawingOverlap(int id){
        for (Integer i: drawingLists){
            if(i==id) return true;
        }

        drawingLists.add(id);
        return false;
    }

    /**
     * Chooses single or multiple mode from the single-mode flag and sends the model's name. The
     * loader must have a non-null object model, which every caller checks first.
     */
    private void reportRendered(BaseLoader loader){
        ObjLoaderUtility.getInstance()
                .getOnObjectRenderedListener()
                .rendered(isSingleModeObjectIsDrawing()?
                                ObjLoaderUtility.SINGLE_MODE
                                : ObjLoaderUtility.MULTIPLE_MODE,
                        loader.getObjectModel().getName());
    }



}
