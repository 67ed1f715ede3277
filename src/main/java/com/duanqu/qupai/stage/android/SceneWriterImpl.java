/*
 * Renders scene assets to PNG files in one directory and serializes the scene itself as JSON. Text
 * is configured on a reused drawable, laid out, then stroked in proportion to its laid-out size,
 * and rasterized at an aligned width with proportional height. Images come from the client's URI
 * resolver and are either stretched into w×h or painted as a circle. The canvas and drawables are
 * instance fields shared by every call, so each writer sets every property again. File writers
 * return an absolute path, or null on failure.
 */
package com.duanqu.qupai.stage.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.duanqu.qupai.project.Text;
import com.duanqu.qupai.stage.SceneWriter;
import com.duanqu.qupai.stage.TypefaceConfig;
import com.duanqu.qupai.stage.scene.Scene;
import com.duanqu.qupai.utils.BitmapUtil;
import com.duanqu.qupai.utils.MathUtil;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.Nonnull;

/**
 * Android平台的场景文件输出。
 */
public class SceneWriterImpl extends SceneWriter {
	
	private static final String TAG = "Rasterizer"; 
	
	/**
	 * Directory that receives every PNG and, by default, the scene file.
	 */
	private final File _Dir;
	private final ObjectMapper _Mapper;
	private File _OutputFile;
	
	private final SceneFactoryClientImpl _Client;
	
	/**
	 * Retargeted by rasterize to each new bitmap rather than allocated per call.
	 */
	private final Canvas _Canvas = new Canvas();
	private final TextBoxDrawable _TextBox = new TextBoxDrawable();
	
	private final TextLineDrawable _TextLine = new TextLineDrawable();
	
	public SceneWriterImpl(SceneFactoryClientImpl client, File dir, String title) {
		_Dir = dir;
		_Client = client;
		_Mapper = client.getObjectMapper();
		_OutputFile = new File(_Dir, title);
	}
	
	/**
	 * The returned bitmap belongs to the caller, who must recycle it. The save/restore pair keeps
	 * canvas state changes made by the drawable from carrying over to the next use of the shared
	 * canvas.
	 */
	public Bitmap rasterize(Drawable drawable, int w, int h) {
		final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		_Canvas.setBitmap(bitmap);
		
		drawable.setBounds(0, 0, w, h);
		final int oc = _Canvas.save();
		drawable.draw(_Canvas);
		_Canvas.restoreToCount(oc);
		
		return bitmap;
	}
	
	// stroke grows with the font size, never thinner than 2
	private static float getStrokeWidth(final float fontSize) {
		// For example, font size 42 gives 0, which is raised to 2, and size 66 gives (66-42)/6 =
		// 4.
		return Math.max(2f, (fontSize - 42) / 6f );
	}
	
	@Nonnull
	private TypefaceConfig resolveTypeface(final long tid, final String typeface) {
		// A lookup by font id takes precedence, and the typeface name is tried only when it yields
		// nothing.
		TypefaceConfig tc = _Client.resolveTypeface(tid);
		if (null == tc) {
			tc = _Client.resolveTypeface(typeface);
		}
		return tc;
	}
	
	@Override
	public String writeText(final String id, final Text text, final String typeface, int w, int h) {
		
		final TypefaceConfig tc = resolveTypeface(text.fontId, typeface);
		
		_TextBox.setText(text.text);
		_TextBox.setSize(w, h);
		_TextBox.setTypeface(tc.typeface);
		_TextBox.setFillColor(text.textColor);
		_TextBox.setAlignment(text.getTextAlignment());
		_TextBox.setStrokeColor(text.textStrokeColor);
		_TextBox.setStrokeJoin(Paint.Join.ROUND);
		_TextBox.setFakeBoldText(tc.fakeBold);
		// Layout has to run before the stroke width is set, because the width is derived from the
		// text size read afterwards.
		_TextBox.layout();
		_TextBox.setStrokeWidth(getStrokeWidth(_TextBox.getTextSize()));
		
		final Bitmap bitmap = getImageAligned(_TextBox, w, h);
		final String path = writeBitmap(id, bitmap);
		// Recycled even when writing failed, in which case the returned path is null.
		bitmap.recycle();
		return path;
	}
	
	@Override
	public String writeTextLine(final String id, final Text text, final String typeface, int w, int h) {
		
		final TypefaceConfig tc = resolveTypeface(text.fontId, typeface);
		
		_TextLine.setText(text.text);
		_TextLine.setSize(w, h);
		_TextLine.setTypeface(tc.typeface);
		_TextLine.setFillColor(text.textColor);
		_TextLine.setAlignment(text.getTextAlignment());
		_TextLine.setStrokeJoin(Paint.Join.ROUND);
		_TextLine.setFakeBoldText(tc.fakeBold);
		_TextLine.layout();
		// The stroke width is computed from _TextLine's own text size after layout.
		_TextLine.setStrokeWidth(getStrokeWidth(_TextLine.getTextSize()));
		
		final Bitmap bitmap = getImageAligned(_TextLine, w, h);
		final String path = writeBitmap(id, bitmap);
		bitmap.recycle();
		return path;
	}
	
	private String writeBitmap(final String id, final Bitmap bitmap) {
		// The file is named after the id, so writing the same id twice replaces the earlier PNG.
		final File file = new File(_Dir, String.format("%s.png", id));
		final OutputStream os;
		try {
			os = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			Log.e(TAG, "error writing file", e);
			return null;
		}
	
		// PNG is lossless, so the quality argument of 0 has no effect.
		final boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 0, os);

		try {
			// The stream is closed whether or not compression succeeded, and a failure to close is
			// ignored.
			os.close();
		} catch (IOException e) {
		}
		
		return false == ok ? null : file.getAbsolutePath();
	}

	// width aligned to 16, height scaled to keep the aspect ratio
	private Bitmap getImageAligned(Drawable dr, int w, int h) {
        int aligned = MathUtil.align2(w, 16);
        // With w=100, h=50 and an aligned width of 112, the height becomes round(112/100*50) = 56,
        // keeping the aspect ratio.
        int alignedHeight = Math.round((float)aligned / w * h);
		return rasterize(dr, aligned, alignedHeight);
	}

    @Override
    public String writeImage(String url, String key, int w, int h, boolean crop) {
        InputStream is = _Client.resolveURI(url);
        if(null == is) return null;
        
        // decodeStream returns null for undecodable data, in which case nothing is written.
        Bitmap original = BitmapFactory.decodeStream(is);
        
        try {
            // The stream is closed before the decode result is checked, so it is released on both
            // paths.
            is.close();
        } catch (IOException e) {
        }
        
        if(null == original) return null;
        
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        if(crop) {
            BitmapShader shader = new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix m = new Matrix();
            // The two axes are scaled independently, so the source is stretched onto w×h without
            // keeping its aspect ratio.
            m.setScale( (float)w/original.getWidth(), (float)h/original.getHeight());
            shader.setLocalMatrix(m);
            paint.setShader(shader);
            // The circle has radius w/2 around the centre, and pixels outside it remain
            // transparent.
            canvas.drawCircle(w/2f, h/2f, w/2f, paint);
        }else {
            // A null source rectangle draws the whole image stretched to fill the output.
            canvas.drawBitmap(original, null, new Rect(0, 0, w, h), paint);
        }
        
        original.recycle();
        
        // The key names the file, so the same key overwrites an earlier image in _Dir.
        String ret = _Dir.getAbsolutePath() + "/" + key + ".png";
        boolean ok = BitmapUtil.writeBitmap(ret, out, Bitmap.CompressFormat.PNG, 0);
        out.recycle();

        return ok ? ret : null;
    }
	
	public boolean writeScene(final OutputStream out, final Scene scene) {
		try {
			_Mapper.writeValue(out, scene);
		} catch (IOException e) {
			Log.e(TAG, "writeScene", e);
			return false;
		}
		return true;
	}
	
	public boolean writeScene(final File file, final Scene scene) {
		OutputStream out;
		try {
			// Only failures to open the file are handled here; serialization errors are reported
			// by the stream overload.
			out = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			Log.e(TAG, "scene write failure", e);
			return false;
		}
		return writeScene(out, scene);
	}

	public File getOutputFile() {
		if (null == _OutputFile) {
			_OutputFile = new File(_Dir, "scene.json");
		}
		return _OutputFile;
	}
	
	@Override
	public File writeScene(Scene scene) {
		final File file = getOutputFile();
		// A failed write yields null instead of a file that may be partial or stale.
		if (false == writeScene(file, scene)) {
			return null;
		}
		return file;
	}
}
