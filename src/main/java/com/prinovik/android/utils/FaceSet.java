/*
 * One tab of smileys: its id, icon, page grid (columns × rows with spacing) and the list of faces
 * in it. addFace fills the list.
 */
package com.prinovik.android.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of smileys and how its pages are laid out.
 */
public class FaceSet {

	/**
	 * Tab identifier.
	 */
	public int id;
	/** smileys per row of a page */
	public int columns;
	/** rows per page */
	public int rows;
	public int horizontalSpacing;
	public int verticalSpacing;
	/** the tab's icon */
	public int iconRes;
	/**
	 * Starts empty; addFace appends to it.
	 */
	public List<FaceItem> faces = new ArrayList<FaceItem>();

	public FaceSet(int id, int columns, int rows, int horizontalSpacing, int verticalSpacing,
			int iconRes) {
		this.id = id;
		this.columns = columns;
		this.rows = rows;
		this.horizontalSpacing = horizontalSpacing;
		this.verticalSpacing = verticalSpacing;
		this.iconRes = iconRes;
	}

	public void addFace(FaceItem face) {
		faces.add(face);
	}
}
