/*
 * Draws camera preview frames from a SurfaceTexture onto a GLSurfaceView, with an optional
 * skin-smoothing effect. onSurfaceCreated builds the external camera texture and its
 * SurfaceTexture, then every intermediate texture, framebuffer and shader program, and finally
 * hands the SurfaceTexture to the sink. Each onFrameAvailable queues updateTexImage onto the GL
 * thread. Each onDrawFrame calls update, which either draws the camera texture straight to
 * framebuffer 0 or runs a copy, two blur passes and a final blend with a level bitmap.
 * setConfiguration, setAspectRatio and setIsBeautySkin change the state that update reads on the
 * next frame.
 */
package com.duanqu.qupai.recorder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.duanqu.qupai.android.camera.SurfaceTextureCameraSink;
import com.duanqu.qupai.beautyskin.BeautySkinTool;
import com.duanqu.qupai.beautyskin.gl.BeautySkinning;
import com.duanqu.qupai.beautyskin.gl.GlFilter;
import com.duanqu.qupai.beautyskin.gl.GlFrameBuffer;
import com.duanqu.qupai.beautyskin.gl.GlProgram;
import com.duanqu.qupai.beautyskin.gl.GlTexture;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 这个类是用来处理美肤之类的。<br>
 */
public class CameraSurfaceRenderer implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
    private static final String TAG = "CameraSurfaceRenderer";
    private SurfaceTexture mSurfaceTexture;
    /**
     * This fixed sigma is passed together with mBlurRadius to generate the blur shader sources.
     */
    private float mSigma = 2;
    /**
     * 存放STMatrix 即Sampler Texture CoordinateMatrix
     */
    private final float[] mSTMatrix = new float[16];
    //是否美肤
    private Boolean isBeautySkin = false;
    /**
     * Starts at 0, so the blur program built in onSurfaceCreated uses radius 0. It changes only
     * when changeSkinLevel sees a level different from mLevel.
     */
    private int mBlurRadius;
    /**
     * Starts at 0. The level bitmap index is mLevel - 1 clamped to 0, so levels 0 and 1 both pick
     * the first of the seven bitmaps, and level 7 picks the last.
     */
    private int mLevel;
    // 美肤处理对象
    private BeautySkinning mBeautySkinning;
    // 美肤处理开始 OpenGL Object
    private GlTexture mOriginalTexture, mFristCameraTexture, mSecondGaussTexture1,
            mSecondGaussTexture2, mThirdSmoothLevelTexture;
    /**
     * Each framebuffer is built on the texture of the same stage. Drawing into a framebuffer
     * therefore fills the texture that the next pass reads.
     */
    private GlFrameBuffer mFirstCameraFrameBuffer, mSecondGaussFrameBuffer1, mSecondGaussFrameBuffer2;
    private GlProgram mFirstCameraProgram, mSecondGaussProgram, mThirdSmoothLevelProgram;
    // 美肤处理结束
    private SurfaceTextureCameraSink mSink;
    // 7级美肤的图片
    private Bitmap[] mBeautySkinLevel;
    // 输入图片的width
    private int mPreviewWidth = 480;
    // 输入图片的height
    private int mPreviewHeight = 640;
    /**
     * Defaults to a 480x480 square. setConfiguration replaces it only with a crop of non-zero
     * width and height.
     */
    private Rect mPreviewDisplayCrop = new Rect(0, 0, 480, 480);
    // 不同的宽高比，美肤效果亦不一样，需要分类
    private int mIncomingAspectRatio;
    private Resources mResources;
    /**
     * Kept so that frame callbacks can queue work onto this view's GL thread.
     */
    private GLSurfaceView mSurfaceView;

    /**
     * @param glSurfaceView the glSurfaceView to attach this view
     * @param sink          the sink to see the incoming frame
     */
    public CameraSurfaceRenderer(GLSurfaceView glSurfaceView, SurfaceTextureCameraSink sink) {
        // Only stores references. Every GL object is created later, in onSurfaceCreated.
        mResources = glSurfaceView.getResources();
        mSurfaceView = glSurfaceView;
        mSink = sink;

    }

    public void setAspectRatio(int ratio) {
        // Read by changeSkinLevel, which asks BeautySkinTool for both the level and the blur
        // radius from this value.
        mIncomingAspectRatio = ratio;
    }

    public void setIsBeautySkin(Boolean beautySkin) {
        // Must not be null, because update unboxes this value on every frame.
        isBeautySkin = beautySkin;
    }

    public void setConfiguration(int outWidth, int outHeight, int orientation, Rect crop) {
        // A crop with zero width or zero height is ignored, and the previous crop stays in effect.
        if (crop.left != crop.right && crop.bottom != crop.top) {
            mPreviewDisplayCrop = crop;
        }
        // Example: orientation 90 with outWidth 1280 and outHeight 720 gives mPreviewWidth 720 and
        // mPreviewHeight 1280. In this branch a zero size keeps the previous value.
        if (orientation == 90 || orientation == 270) {
            // width and height are swapped
            mPreviewWidth = (outHeight == 0) ? mPreviewWidth : outHeight;
            mPreviewHeight = (outWidth == 0) ? mPreviewHeight : outWidth;
        } else {
            mPreviewWidth = (outWidth == 0) ? mPreviewHeight : outWidth;
            mPreviewHeight = (outHeight == 0) ? mPreviewWidth : outHeight;
        }
    }

    // 改变美肤的级别
    public void changeSkinLevel() {
        // Runs on every beauty frame but rebuilds only when the level changes. The blur radius is
        // baked into the shader source, so the old blur program is released and a new one is
        // compiled. Must run on the GL thread after onSurfaceCreated, since it creates GL objects
        // and uses mSecondGaussProgram and mBeautySkinLevel.
        final int newLevel = BeautySkinTool.getBeautyLevel(mIncomingAspectRatio);
        if (mLevel != newLevel) {
            mLevel = newLevel;
            mBlurRadius = BeautySkinTool.getBeautyRadius(mIncomingAspectRatio);
            Log.d(TAG, "level " + mLevel + " blurradius " + mBlurRadius);
            // Example: level 3 gives index 2, which is the beauty_qupai_3 bitmap. Level 0 is
            // clamped to index 0.
            mThirdSmoothLevelTexture = new GlTexture(mBeautySkinLevel[(mLevel - 1) < 0 ? 0 : mLevel - 1]);
            mSecondGaussProgram.release();
            mSecondGaussProgram = new GlProgram(
                    GlFilter.getVertexShaderForOptimizedBlurOfRadius(mBlurRadius, mSigma),
                    GlFilter.getFragmentShaderForOptimizedBlurOfRadius(mBlurRadius, mSigma));
        }
    }

    public void destroySufaceTexture() {
        // The sink is told before the texture is released. Nulling the field makes repeated calls
        // do nothing.
        if (mSurfaceTexture != null) {
            mSink.onSurfaceTextureDestroyed(mSurfaceTexture);
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Releases any SurfaceTexture left from an earlier surface first, so the sink sees that
        // destroy before the onSurfaceTextureAvailable call at the end of this method.
        destroySufaceTexture();

        Log.d(TAG, "onSurfaceCreated done");
        // The bitmaps must be loaded before the level texture below indexes into mBeautySkinLevel.
        setBeautySkin7Level();

        // The external OES target is what a SurfaceTexture fills with camera frames. This texture
        // is therefore the input to every draw.
        mOriginalTexture = new GlTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        mSurfaceTexture = new SurfaceTexture(mOriginalTexture.getID());
        mSurfaceTexture.setOnFrameAvailableListener(this);

        // 美肤处理开始，OpenGL Object
        mThirdSmoothLevelTexture = new GlTexture(mBeautySkinLevel[(mLevel - 1) < 0 ? 0 : mLevel - 1]);
        mFristCameraTexture = new GlTexture(GLES20.GL_TEXTURE_2D);

        mFirstCameraFrameBuffer = new GlFrameBuffer(mFristCameraTexture.getID());

        mSecondGaussTexture1 = new GlTexture(GLES20.GL_TEXTURE_2D);
        mSecondGaussFrameBuffer1 = new GlFrameBuffer(mSecondGaussTexture1.getID());
        mSecondGaussTexture2 = new GlTexture(GLES20.GL_TEXTURE_2D);
        mSecondGaussFrameBuffer2 = new GlFrameBuffer(mSecondGaussTexture2.getID());

        mFirstCameraProgram = new GlProgram(GlFilter.getStandardVertShader(), GlFilter.getStandardFragShader());
        // Built with the current mBlurRadius, which is 0 on the first surface. changeSkinLevel
        // rebuilds it once a level is chosen.
        mSecondGaussProgram = new GlProgram(
                GlFilter.getVertexShaderForOptimizedBlurOfRadius(mBlurRadius, mSigma),
                GlFilter.getFragmentShaderForOptimizedBlurOfRadius(mBlurRadius, mSigma));
        mThirdSmoothLevelProgram = new GlProgram(
                GlFilter.getBeautySkinningVertShader(),
                GlFilter.getBeautySkinningFragShader());
        // The non-beauty path in update also uses mBeautySkinning, so no frame can be drawn before
        // this line has run.
        mBeautySkinning = new BeautySkinning();

        // 美肤处理结束

        mSink.onSurfaceTextureAvailable(mSurfaceTexture);
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // Only logs. The size is not stored, and update sizes its vertices from mPreviewWidth and
        // mPreviewHeight instead.
        Log.d(TAG, "onSurfaceChanged" + width + "X" + height);
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        update();
    }

    /**
     * set 7 level skin bitmaps
     */
    public void setBeautySkin7Level() {
        mBeautySkinLevel = new Bitmap[7];
        mBeautySkinLevel[0] = BitmapFactory.decodeResource(mResources, R.drawable.beauty_qupai_1);
        mBeautySkinLevel[1] = BitmapFactory.decodeResource(mResources, R.drawable.beauty_qupai_2);
        mBeautySkinLevel[2] = BitmapFactory.decodeResource(mResources, R.drawable.beauty_qupai_3);
        mBeautySkinLevel[3] = BitmapFactory.decodeResource(mResources, R.drawable.beauty_qupai_4);
        mBeautySkinLevel[4] = BitmapFactory.decodeResource(mResources, R.drawable.beauty_qupai_5);
        mBeautySkinLevel[5] = BitmapFactory.decodeResource(mResources, R.drawable.beauty_qupai_6);
        mBeautySkinLevel[6] = BitmapFactory.decodeResource(mResources, R.drawable.beauty_qupai_7);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // This callback can arrive off the GL thread, but updateTexImage must run on the thread
        // that owns the GL context. The call is therefore queued onto the view's render thread.
        mSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // A failure is only logged. The texture keeps its previous image, and drawing
                // continues.
                try {
                    mSurfaceTexture.updateTexImage();
                } catch (Exception ex) {
                    Log.e(TAG, "updateTexImage crash");
                }

            }
        });
    }

    // 把此update函数封装在Renderer里面
    private void update() {

        // The transform matrix is read on every frame, because it can change with each image that
        // updateTexImage latches.
        mSurfaceTexture.getTransformMatrix(mSTMatrix);
        // With beauty on, the crop and transform copy the frame into mFristCameraTexture. Two blur
        // passes follow, into texture 1 and then texture 2, differing only in the sign of the
        // first offset. A final pass draws to framebuffer 0, blending the copy, the blurred result
        // and the level bitmap. With beauty off, the same copy step targets framebuffer 0
        // directly.
        if (isBeautySkin) {
            // Runs before any drawing, so a new aspect ratio already applies to this frame's blur
            // and level texture.
            changeSkinLevel();
            // 把ojectTexture拷贝到firstCameraTexture
            mBeautySkinning.drawFirstCameraTexture(mFirstCameraProgram,
                    mFirstCameraFrameBuffer.getID(),
                    mOriginalTexture.getID(),
                    GlProgram.getVertexArray(mPreviewWidth, mPreviewHeight),
                    GlProgram.mTextureCoord,
                    mSTMatrix,
                    GlProgram.getScaleTranslation(mPreviewDisplayCrop));

            // 第一次高斯模糊，从firstCameraTexture到secondGaussFrameBuffer1
            mBeautySkinning.drawSecondGaussTexture(
                    mSecondGaussProgram,
                    mSecondGaussFrameBuffer1.getID(),
                    mFristCameraTexture.getID(),
                    GlProgram.mVertexLocation,
                    GlProgram.mTextureCoord,
                    0.0029166667f,
                    0.0029166667f);
            // 第2次模糊，从secondGaussTexture1到secondGaussFrameBuffer2
            mBeautySkinning.drawSecondGaussTexture(
                    mSecondGaussProgram,
                    mSecondGaussFrameBuffer2.getID(),
                    mSecondGaussTexture1.getID(),
                    GlProgram.mVertexLocation,
                    GlProgram.mTextureCoord,
                    -0.0029166667f,
                    0.0029166667f);

            // 以上3个texture调整完毕
            // 最后一步，draw to screen
            mBeautySkinning.drawThirdSmoothLevelTexture(
                    mThirdSmoothLevelProgram,
                    0,
                    mFristCameraTexture.getID(),
                    mSecondGaussTexture2.getID(),
                    mThirdSmoothLevelTexture.getID(),
                    GlProgram.mVertexLocation, GlProgram.mTextureCoord);
        } else {
            // draw the camera texture straight to the screen
            mBeautySkinning.drawFirstCameraTexture(
                    mFirstCameraProgram,
                    0,
                    mOriginalTexture.getID(),
                    GlProgram.getVertexArray(mPreviewWidth, mPreviewHeight),
                    GlProgram.mTextureCoord,
                    mSTMatrix,
                    GlProgram.getScaleTranslation(mPreviewDisplayCrop));
        }
    }


}
