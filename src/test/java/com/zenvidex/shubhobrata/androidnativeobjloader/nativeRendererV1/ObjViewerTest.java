/*
 * Runs ObjLoader, ObjRenderer and ObjViewer as an app would inside ExampleActivity, whose assets
 * are a zip the test builds. The test plays the GL thread's part by calling the renderer with a
 * proxy GL10 that records translations, the frustum, rotation, materials, enabled capabilities and
 * the normal buffer. Each test sets ExampleActivity.assets before building the activity, since
 * onCreate reads the model through getAssets. Taps go to the viewer as MotionEvents, and the main
 * looper is idled so delayed touch handling runs before the checks.
 */
package com.zenvidex.shubhobrata.androidnativeobjloader.nativeRendererV1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class ObjViewerTest {
    // Two one-triangle parts, "left" and "right" of the origin, each with its material; left has a normal per corner.
    private static final String OBJ = "mtllib model.mtl\n"
            + "o left\nv -0.8 -0.5 0\nv -0.2 -0.5 0\nv -0.5 0.5 0\n"
            + "vt 0 0\nvt 1 0\nvt 0.5 1\nvn 0 0 1\nvn 1 0 0\nvn 0 1 0\nusemtl red\nf 1/1/1 2/2/2 3/3/3\n"
            + "o right\nv 0.2 -0.5 0\nv 0.8 -0.5 0\nv 0.5 0.5 0\nusemtl blue\nf 4/1/1 5/2/1 6/3/1\n";
    /**
     * Ns 10 reaches GL as the shininess checked below; the file sets no emission, and black with
     * alpha 1 is what arrives.
     */
    private static final String MTL = "newmtl red\nNs 10\nKa 1 0 0\nKd 1 0 0\nKs 0.5 0.5 0.5\nd 1\n"
            + "newmtl blue\nNs 10\nKa 0 0 1\nKd 0 0 1\nKs 0.5 0.5 0.5\nd 1\n";

    /** An app's Activity running the README example's lines; its assets are the model the test makes. */
    public static class ExampleActivity extends Activity {
        /**
         * Static because Robolectric creates the activity itself; the override below hands it to
         * every getAssets call, including those in onCreate.
         */
        static AssetManager assets;
        ObjViewer viewer;
        ObjRenderer renderer;
        FloatBuffer normals;

        @Override
        public AssetManager getAssets() {
            return assets;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                ObjLoader loader = new ObjLoader("model.obj", this);
                // Material and texture are read before load(), and the renderer is taken from the
                // loader only after it, then given to the viewer that becomes the content view.
                loader.loadMaterial(getAssets().open("model.mtl"));
                loader.loadTexture(getAssets().open("model.png"));
                loader.load();
                ObjRenderer renderer = loader.getRenderer();
                renderer.renderAllObjects();
                renderer.scale(1f);
                ObjViewer viewer = new ObjViewer(this);
                viewer.init(renderer);
                setContentView(viewer);
                this.renderer = renderer;
                this.viewer = viewer;
            } catch (IOException e) {
                // Wrapping the IOException makes a missing asset fail the activity's setup and so
                // the test.
                throw new RuntimeException(e);
            }
        }

        // What the GL calls leave: the translations' depths, the frustum's arguments, the rotation since the last identity, material values by name, enabled capabilities.
        final List<Float> depths = new ArrayList<>();
        java.lang.Object[] frustum;
        float angle;
        /**
         * Keyed by parameter name only, so a later call for the same name overwrites an earlier
         * one.
         */
        final Map<Integer, float[]> material = new HashMap<>();
        final Set<Integer> enabled = new HashSet<>();
        /**
         * Every call returns null and does nothing else; only the names tested below leave a
         * record.
         */
        final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> {
            String name = method.getName();
            // args[2] is the z offset, read by the tests as depth.
            if (name.equals("glTranslatef")) depths.add((Float) args[2]);
            if (name.equals("glNormalPointer")) normals = (FloatBuffer) args[2];
            if (name.equals("glFrustumf")) frustum = args;
            if (name.equals("glLoadIdentity")) angle = 0;
            if (name.equals("glRotatef")) angle += (Float) args[0];
            if (name.equals("glMaterialf")) material.put((Integer) args[1], new float[]{(Float) args[2]});
            if (name.equals("glMaterialfv")) {
                // A duplicate is read so the renderer's buffer keeps its position; only the values
                // from that position to the limit are kept.
                FloatBuffer values = ((FloatBuffer) args[2]).duplicate();
                material.put((Integer) args[1], new float[values.remaining()]);
                values.get(material.get(args[1]));
            }
            if (name.equals("glEnable")) enabled.add((Integer) args[0]);
            if (name.equals("glDisable")) enabled.remove(args[0]);
            return null;
        });

        /** The GL host's part, made by GLSurfaceView's GL thread on a device; Robolectric has no GL. Gives the translations' depths. */
        List<Float> drawFrame() {
            depths.clear();
            // Called in GLSurfaceView's order, with the viewer's laid-out size so the projection
            // matches the view the taps go to.
            renderer.onSurfaceCreated(gl, null);
            renderer.onSurfaceChanged(gl, viewer.getWidth(), viewer.getHeight());
            renderer.onDrawFrame(gl);
            return new ArrayList<>(depths);
        }
    }

    @Test
    public void tapOnAPartToastsItsId() throws Exception {
        ExampleActivity.assets = modelAssets();
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        activity.drawFrame();

        // (-0.5, -1/6) is the centroid of the left triangle, ((-0.8 - 0.2 - 0.5) / 3, (-0.5 - 0.5
        // + 0.5) / 3); the right one's is (0.5, -1/6). The toast names the part's index in file
        // order.
        assertEquals("0 Touched", tap(activity.viewer, -0.5f, -1 / 6f));
        assertEquals("1 Touched", tap(activity.viewer, 0.5f, -1 / 6f));
    }

    @Test
    @Config(qualifiers = "land")
    public void tapOnAPartToastsItsIdOnAWideScreen() throws Exception {
        ExampleActivity.assets = modelAssets();
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        activity.drawFrame();

        // In landscape the taps go just under each triangle's apex at height 0.5 instead.
        assertEquals("0 Touched", tap(activity.viewer, -0.5f, 0.4f));
        assertEquals("1 Touched", tap(activity.viewer, 0.5f, 0.4f));
    }

    @Test
    public void reversedOrderKeepsTheModelsParts() throws Exception {
        ExampleActivity.assets = modelAssets();
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        activity.renderer.renderAllObjectsReverse();

        assertEquals(2, activity.renderer.getObjects().size());
    }

    @Test
    public void frameSeesTheModelInPerspectiveAtTheAngleSet() throws Exception {
        ExampleActivity.assets = modelAssets();
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        activity.renderer.rotate(30, 0, 1, 0);
        // The first translation's negation is the depth the model sits at.
        float depth = -activity.drawFrame().get(0);
        // A second frame shows the rotation is set once, not added each frame: the angle is
        // counted from the last identity, so accumulation would give 60.
        activity.renderer.onDrawFrame(activity.gl);

        float left = (Float) activity.frustum[0], right = (Float) activity.frustum[1];
        float near = (Float) activity.frustum[4], far = (Float) activity.frustum[5];
        assertTrue(0 < near && near < depth && depth < far);
        // At the model's depth a point is drawn where the touch boxes look for it.
        assertEquals(1, 2 * near / (right - left) / depth, 1e-6);
        assertEquals(30f, activity.angle, 0);
    }

    @Test
    public void shapeTakesItsMaterialsShininessAndColours() throws Exception {
        ExampleActivity.assets = modelAssets();
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        activity.drawFrame();

        assertArrayEquals(new float[]{10}, activity.material.get(GL10.GL_SHININESS), 0);
        assertArrayEquals(new float[]{0, 0, 0, 1}, activity.material.get(GL10.GL_EMISSION), 0);
        // With colour material off, the glMaterial values rather than glColor decide the shading.
        assertFalse(activity.enabled.contains(GL10.GL_COLOR_MATERIAL));
    }

    @Test
    public void eachVertexIsDrawnWithItsOwnNormal() throws Exception {
        ExampleActivity.assets = modelAssets();
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        activity.drawFrame();

        // Two triangles of three corners with three floats each make 18; left uses normals 1, 2
        // and 3, right uses normal 1 at every corner.
        float[] normals = new float[18];
        activity.normals.get(normals);
        assertArrayEquals(new float[]{0, 0, 1, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 0, 1}, normals, 0);
    }

    @Test
    public void doubleTapTakesTheModelApartAndPutsItBack() throws Exception {
        ExampleActivity.assets = modelAssets();
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // One translation to depth -5, then one per part; the double tap moves the second part
        // back by 1. List equality uses Float.equals, which tells -0f from 0f, so the signs must
        // match exactly.
        assertEquals(Arrays.asList(-5f, 0f, 0f), activity.drawFrame());
        doubleTap(activity.viewer);
        assertEquals(Arrays.asList(-5f, -0f, -1f), activity.drawFrame());
        doubleTap(activity.viewer);
        assertEquals(Arrays.asList(-5f, 0f, 0f), activity.drawFrame());
    }

    private static void doubleTap(ObjViewer viewer) {
        // Two taps 100 ms apart at one point, each held 50 ms; idling the looper a second lets
        // delayed touch handling run.
        long t = SystemClock.uptimeMillis();
        for (long down : new long[]{t, t + 100}) {
            viewer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
            viewer.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the view where the model point (x, y) is drawn, at scale 1. */
    private static String tap(ObjViewer viewer, float x, float y) {
        // A model point is scaled by the aspect ratio ae and y is flipped because screen y grows
        // downward; x = 0 maps to the centre column w / 2, and x = 0.5 on a view 0.6 as wide as
        // high lands at w / 2 · 1.3.
        float w = viewer.getWidth(), h = viewer.getHeight(), ae = w / h;
        float px = w / 2 * (1 + x * ae), py = h / 2 * (1 - y * ae);
        long now = SystemClock.uptimeMillis();
        viewer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowToast.getTextOfLatestToast();
    }

    private static AssetManager modelAssets() throws IOException {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "model.zip");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        for (String[] f : new String[][]{{"model.obj", OBJ}, {"model.mtl", MTL}, {"model.png", null}}) {
            // Entries go under assets/ as in an APK, so addAssetPath on the zip serves them by
            // their plain names; null content marks the 2 by 2 PNG.
            zip.putNextEntry(new ZipEntry("assets/" + f[0]));
            zip.write(f[1] != null ? f[1].getBytes("UTF-8") : png.toByteArray());
            zip.closeEntry();
        }
        zip.close();
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        return assets;
    }
}
