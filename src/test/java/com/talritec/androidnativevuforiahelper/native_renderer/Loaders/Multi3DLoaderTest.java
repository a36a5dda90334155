/*
 * Before each test, writes OBJ models and PNG textures into an OBJ folder on Robolectric's
 * external storage and points the loader at it. The tests then check the two steps a caller takes:
 * addObj records a model, its texture and its image targets, and loadAllIfRequired parses the OBJ
 * into parts with inclusive index ranges. Textures can be read back without loading, while a
 * missing OBJ only fails at the load.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Environment;

import com.talritec.androidnativevuforiahelper.native_renderer.Model.Object;
import com.talritec.androidnativevuforiahelper.native_renderer.Model.ObjectModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class Multi3DLoaderTest {
    /**
     * Part lid has two triangles and box one, so lid spans indices 0 to 5 and box 6 to 8, nine in
     * all; the first vt's v of 0.25 comes back as 0.75 in the texture buffer.
     */
    private static final String OBJ = "o lid\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\n"
            + "vt 0 0.25\nvt 1 0\nvt 1 1\nvt 0 1\nvn 0 0 1\nf 1/1/1 2/2/1 3/3/1\nf 1/1/1 3/3/1 4/4/1\n"
            + "o box\nv 0 0 1\nf 5/1/1 2/2/1 1/1/1\n";
    private final Context context = RuntimeEnvironment.getApplication();
    private final Multi3DLoader loader = new Multi3DLoader();

    @Before
    public void writeModel() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "OBJ");
        dir.mkdirs();
        FileWriter writer = new FileWriter(new File(dir, "part.obj"));
        writer.write(OBJ);
        writer.close();
        // Widths of 2 and 3 let the tests tell which file a loader got as its texture.
        ImageIO.write(new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "part.png"));
        ImageIO.write(new BufferedImage(3, 1, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "wide.png"));
        writer = new FileWriter(new File(dir, "quad.obj"));
        // The four-corner face, given without slashes, must split into two triangles for the index
        // ranges to match part.obj's.
        writer.write("o quad\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nf 1 2 3 4\no tri\nf 1 2 3\n");
        writer.close();
        loader.setSDDirectoryLocation("/OBJ/");
    }

    @Test
    public void loadsModelPartsTextureAndScales() throws Exception {
        // The first float becomes the loader's scale factor and the second the model's static
        // scale factor.
        loader.addObj(context, context.getAssets(), "part.obj", true, "part.png", true, 2f, 3f, "target_a");
        // Parsing happens here, not in addObj.
        loader.loadAllIfRequired();
        ObjectModel model = loader.getLoader(0).getObjectModel();
        List<Object> parts = model.getObjects();

        assertEquals("part.obj", model.getName());
        assertEquals(2, parts.size());
        assertEquals("lid", parts.get(0).getName());
        assertEquals(0, parts.get(0).getIndicesStartIndex());
        assertEquals(5, parts.get(0).getIndicesEndIndex());
        assertEquals("box", parts.get(1).getName());
        assertEquals(6, parts.get(1).getIndicesStartIndex());
        assertEquals(8, parts.get(1).getIndicesEndIndex());
        assertEquals(9, model.getPrimaryObjectDrawer().getNumObjectIndex());
        assertEquals(0.75f, model.getPrimaryObjectDrawer().getTexCoords().get(1), 0f);
        assertEquals(1f, model.getPrimaryObjectDrawer().getNormals().get(2), 0f);
        assertEquals(2f, loader.getLoader(0).getScaleFactor(), 0f);
        assertEquals(3f, model.getStaticScaleFactor(), 0f);
        assertEquals(2, loader.getTexture(0).getWidth());
    }

    @Test
    public void mapsPolygonFacesOfEachPartToItsOwnIndexRange() throws Exception {
        loader.addObj(context, context.getAssets(), "quad.obj", true, "part.png", true, 1f, 1f, "target_a");
        loader.loadAllIfRequired();
        List<Object> parts = loader.getLoader(0).getObjectModel().getObjects();

        assertEquals(0, parts.get(0).getIndicesStartIndex());
        assertEquals(5, parts.get(0).getIndicesEndIndex());
        assertEquals(6, parts.get(1).getIndicesStartIndex());
        assertEquals(8, parts.get(1).getIndicesEndIndex());
    }

    @Test
    public void keepsKeysAndTexturesInAddOrderWithARepeatedNameOrAMissingTexture() throws Exception {
        // No load is called, so other.obj, which does not exist, is never opened; the repeated
        // part.obj still gets its own entry, and a texture marked absent gives null.
        loader.addObj(context, context.getAssets(), "part.obj", true, "missing.png", false, 1f, 1f, "target_a");
        loader.addObj(context, context.getAssets(), "part.obj", true, "part.png", true, 1f, 1f, "target_b");
        loader.addObj(context, context.getAssets(), "other.obj", true, "wide.png", true, 1f, 1f, "target_c");

        assertEquals(3, loader.getModelCount());
        assertSame(loader.getLoader(2), loader.getLoaderByImageTarget("target_c"));
        assertNull(loader.getTexture(0));
        assertEquals(2, loader.getTexture(1).getWidth());
        assertEquals(3, loader.getTexture(2).getWidth());
    }

    @Test
    public void findsLoaderByAnyOfItsTargetsIgnoringCase() throws Exception {
        loader.addObj(context, context.getAssets(), "part.obj", true, "part.png", true, 1f, 1f, "target_a");
        // Targets are varargs, so one loader can answer to several names.
        loader.addObj(context, context.getAssets(), "other.obj", true, "part.png", true, 1f, 1f, "target_b", "target_c");

        // The lookup ignores case and leaves the found index in cuttentLocation.
        assertSame(loader.getLoader(1), loader.getLoaderByImageTarget("TARGET_C"));
        assertEquals(1, loader.cuttentLocation);
        assertNull(loader.getLoaderByImageTarget("unknown"));
    }

    @Test(expected = FileNotFoundException.class)
    public void missingObjFileFailsTheLoad() throws Exception {
        // addObj accepts the missing file; the FileNotFoundException comes from the load.
        loader.addObj(context, context.getAssets(), "missing.obj", true, "part.png", true, 1f, 1f, "target_a");
        loader.loadAllIfRequired();
    }
}
