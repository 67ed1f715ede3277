/*
 * Callbacks that GalleryActivity implements and hands to ImageGridAdapter, covering image clicks,
 * selection toggles and camera capture requests.
 */
package com.prinovik.activity.imagechooser;

import java.io.File;

public interface  GalleryListener {

	  void onImageClick(String item);
	  void onImageSelected(String item);
	  void onImageDeselected(String item);
	  void onCameraCapture(File imageFile);
	  }
