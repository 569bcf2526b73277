/*
 * Loads an image resource by name and turns it into a Drawable. Files ending in .ic have a header
 * of two bytes (the second is kept as a title value) and a four-byte big-endian payload length.
 * For these, loadDrawable keeps only the trailing payload, swaps bytes in it back with encodeByte
 * and decodes it with Bytes2Drawable. Other files are decoded directly as RGB_565 bitmaps. The
 * issuofang flag and the screen width set the downsampling of .ic images.
 */
package com.telnerel.star.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;

import com.telnerel.star.config.T_StaticMethod;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class GetThemeResource {
	/**
	 * The resource is looked up by name, type and package, and an identifier of 0 means it does
	 * not exist. An OutOfMemoryError during decoding is swallowed, so callers get null in both
	 * cases.
	 */
	public static Drawable getCurrentThemeResource(Context context,String imagename,String type,String pname,Boolean issuofang){
		Drawable drawablelocal=null;
		Resources res = context.getResources();
		if(res!=null){
			int mainmenu = res.getIdentifier(imagename, type, pname);
			if(mainmenu!=0){
				try{
					Display display = T_StaticMethod.getDisplay(context);
					drawablelocal = GetThemeResource.loadDrawable(res, mainmenu ,display,issuofang);
				}
				catch(OutOfMemoryError err){

				}
			}
		}
		return drawablelocal;
	}
	public static Drawable loadDrawable(Resources res, int index,Display display,Boolean issuofang) {
		Drawable dr = null;
		TypedValue outValue = new TypedValue();
		res.getValue(index, outValue, true);
		String file = outValue.string.toString();
		InputStream is = res.openRawResource(index);
		if (file.endsWith(".ic")) { // 文件夹列表的那种加密的图片
			try {
				// The first header byte is read and discarded. The second is the title value that
				// encodeByte uses.
				readByte(is);
				int title = readByte(is);
				int len = readDWord(is, 0);
				// Skips ahead so that only the trailing len bytes, as counted by available(), are
				// left to read.
				is.skip(is.available() - len);
				byte[] ss = new byte[is.available()];
				if (is.read(ss) == -1) {
					System.out.println("yes========");
				}
				ss = encodeByte(ss, ss.length, title);
				dr = Bytes2Drawable(ss, res, outValue,display,issuofang);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try{
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				Bitmap  drBmp = BitmapFactory.decodeStream(is, null, opt);
				
				dr = new BitmapDrawable(res, drBmp);
			}
			catch(OutOfMemoryError err){
				Log.d("vendor", "loadDrawable OutOfMemoryError error = "+err.toString());
			}
			catch(Exception e){
				Log.d("vendor", "loadDrawable Exception error = "+e.toString());
			}
		}
		try {
			is.close();
		} catch (IOException e) {
		}
		return dr;
	}
	/**
	 * Swaps 20 bytes in place: bts[i] with bts[pick - 2*i], where pick starts at len/2 + 2*title.
	 * Example: len 100 and title 3 give pick 56, so the swaps are 0↔56, 1↔54 … 19↔18. The check
	 * pick > 40 keeps the last index (pick - 38) non-negative, and pick < len keeps the first
	 * index in range. If the check fails, the array comes back unchanged. The same array is
	 * returned.
	 */
	public static byte[] encodeByte(byte[] bts, int len, int title) {
		if (bts == null) {
			return null;
		}
		int pick = (len / 2) + (title * 2);
		if (pick > 40 && pick < len) {
			for (int i = 0; i < 20; i++) {
				byte temp = bts[i];
				bts[i] = bts[pick];
				bts[pick] = temp;
				pick -= 2;
			}
		}
		return bts;
	}
	/**
	 * Sample size is 3 when issuofang is set and the width is under 481, 1 when issuofang is
	 * false, and 2 otherwise. If the first decode returns null, it is retried without options. On
	 * OutOfMemoryError the decode runs once more at size 3. An empty array yields null.
	 */
	public static Drawable Bytes2Drawable(byte[] b,Resources res, TypedValue value,Display display,Boolean issuofang) {
		Drawable drawableFilter = null;
		BitmapFactory.Options opts;
		int length = b.length;
		try {
			if (length != 0) {
				opts = new BitmapFactory.Options();
				if(display.getWidth()<481&&issuofang){
					opts.inSampleSize = 3;
				}
				else if(!issuofang){
					opts.inSampleSize = 1;
				}
				else{
					opts.inSampleSize = 2;
				}
				ByteArrayInputStream bis = new ByteArrayInputStream(b);
				Bitmap bmp = BitmapFactory.decodeResourceStream(res, value, bis, null, opts);
				if(bmp==null)
				bmp=BitmapFactory.decodeByteArray(b, 0, b.length);
				drawableFilter = new BitmapDrawable(bmp);
				((BitmapDrawable)drawableFilter).setTargetDensity(bmp.getDensity());
			}
		} catch (OutOfMemoryError e) {
			opts = new BitmapFactory.Options();
			opts.inSampleSize = 3;
			ByteArrayInputStream bis = new ByteArrayInputStream(b);
			Bitmap bmp = BitmapFactory.decodeResourceStream(res, value, bis, null, opts);
			if(bmp==null)
			bmp=BitmapFactory.decodeByteArray(b, 0, b.length);
			drawableFilter = new BitmapDrawable(bmp);
			((BitmapDrawable)drawableFilter).setTargetDensity(bmp.getDensity());
		}
		return drawableFilter;
	}
	public static int readByte(InputStream is) throws IOException {
		int ch = is.read();
		if (ch < 0)
			throw new EOFException();
		return ch;
	}

	/**
	 * Mode 0 reads big-endian and any other mode little-endian. The EOF test works because read()
	 * returns -1, whose sign bit survives the OR. Example: bytes 01 02 give 258 in mode 0 and 513
	 * otherwise.
	 */
	public static int readWord(InputStream is, int mode) throws IOException {
		int ch1 = is.read();
		int ch2 = is.read();
		if ((ch1 | ch2) < 0)
			throw new EOFException();
		return mode == 0 ? ((ch1 & 0xff) << 8) | ((ch2 & 0xff) << 0)
			: ((ch1 & 0xff) << 0) | ((ch2 & 0xff) << 8);
	}

	/**
	 * This is the four-byte form of readWord. In mode 0, bytes 00 00 01 00 give 256.
	 */
	public static int readDWord(InputStream is, int mode) throws IOException {
		int ch1 = is.read();
		int ch2 = is.read();
		int ch3 = is.read();
		int ch4 = is.read();
		if ((ch1 | ch2 | ch3 | ch4) < 0)
			throw new EOFException();
		return mode == 0 ? ((ch1 & 0xff) << 24) | ((ch2 & 0xff) << 16)
			| ((ch3 & 0xff) << 8) | ((ch4 & 0xff) << 0)
			: ((ch1 & 0xff) << 0) | ((ch2 & 0xff) << 8)
			| ((ch3 & 0xff) << 16) | ((ch4 & 0xff) << 24);
	}
}
