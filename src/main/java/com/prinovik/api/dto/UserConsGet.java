/*
 * Serializable bean carrying the option tables for profile fields. Each LinkedHashMap maps an int
 * option code to its label, two plain strings carry the male and female label sets, and typelabel
 * lists the label categories. LinkedHashMap keeps its entries in insertion order, so iterating a
 * table yields the options in the order they were put in, and a picker can show them as they are.
 */
package com.prinovik.api.dto;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 用户资料的选项.
 */
public class UserConsGet implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Typed as LinkedHashMap rather than Map, so the setters accept only that class and callers
	 * that rely on the order cannot be handed an unordered HashMap.
	 */
	private LinkedHashMap<Integer, String> blood;
	/**
	 * Figure options come in two tables split by sex; callers must pick figureman or figurewoman
	 * themselves, because nothing here chooses by sex.
	 */
	private LinkedHashMap<Integer, String> figureman;
	private LinkedHashMap<Integer, String> figurewoman;
	private LinkedHashMap<Integer, String> job;
	/**
	 * Unlike the tables, the two label sets are single strings; any splitting into tags is left to
	 * callers.
	 */
	private String labelsman;
	private String labelswoman;
	private LinkedHashMap<Integer, String> lovelongview;
	private LinkedHashMap<Integer, String> loveview;
	/**
	 * Shares the int key type with loveview, but nothing here ties the keys of the two tables
	 * together.
	 */
	private LinkedHashMap<Integer, String> loveviewcolor;
	private LinkedHashMap<Integer, String> marriage;
	/**
	 * A separate table from marriage; the two may use the same keys, but nothing here checks that.
	 */
	private LinkedHashMap<Integer, String> marriagetext;
	private LinkedHashMap<Integer, String> mate;
	private LinkedHashMap<Integer, String> salary;
	private LinkedHashMap<Integer, String> sexview;
	/**
	 * Each LabelLikeModel in this list carries its own labels string and colors.
	 */
	private List<LabelLikeModel> typelabel;

	public LinkedHashMap<Integer, String> getBlood() {
		return blood;
	}

	public void setBlood(LinkedHashMap<Integer, String> blood) {
		this.blood = blood;
	}

	public LinkedHashMap<Integer, String> getFigureman() {
		return figureman;
	}

	public void setFigureman(LinkedHashMap<Integer, String> figureman) {
		this.figureman = figureman;
	}

	public LinkedHashMap<Integer, String> getFigurewoman() {
		return figurewoman;
	}

	public void setFigurewoman(LinkedHashMap<Integer, String> figurewoman) {
		this.figurewoman = figurewoman;
	}

	public LinkedHashMap<Integer, String> getJob() {
		return job;
	}

	public void setJob(LinkedHashMap<Integer, String> job) {
		this.job = job;
	}

	public String getLabelsman() {
		return labelsman;
	}

	public void setLabelsman(String labelsman) {
		this.labelsman = labelsman;
	}

	public String getLabelswoman() {
		return labelswoman;
	}

	public void setLabelswoman(String labelswoman) {
		this.labelswoman = labelswoman;
	}

	public LinkedHashMap<Integer, String> getLovelongview() {
		return lovelongview;
	}

	public void setLovelongview(LinkedHashMap<Integer, String> lovelongview) {
		this.lovelongview = lovelongview;
	}

	public LinkedHashMap<Integer, String> getLoveview() {
		return loveview;
	}

	public void setLoveview(LinkedHashMap<Integer, String> loveview) {
		this.loveview = loveview;
	}

	public LinkedHashMap<Integer, String> getLoveviewcolor() {
		return loveviewcolor;
	}

	public void setLoveviewcolor(LinkedHashMap<Integer, String> loveviewcolor) {
		this.loveviewcolor = loveviewcolor;
	}

	public LinkedHashMap<Integer, String> getMarriage() {
		return marriage;
	}

	public void setMarriage(LinkedHashMap<Integer, String> marriage) {
		this.marriage = marriage;
	}

	public LinkedHashMap<Integer, String> getMarriagetext() {
		return marriagetext;
	}

	public void setMarriagetext(LinkedHashMap<Integer, String> marriagetext) {
		this.marriagetext = marriagetext;
	}

	public LinkedHashMap<Integer, String> getMate() {
		return mate;
	}

	public void setMate(LinkedHashMap<Integer, String> mate) {
		this.mate = mate;
	}

	public LinkedHashMap<Integer, String> getSalary() {
		return salary;
	}

	public void setSalary(LinkedHashMap<Integer, String> salary) {
		this.salary = salary;
	}

	public LinkedHashMap<Integer, String> getSexview() {
		return sexview;
	}

	public void setSexview(LinkedHashMap<Integer, String> sexview) {
		this.sexview = sexview;
	}

	public List<LabelLikeModel> getTypelabel() {
		return typelabel;
	}

	public void setTypelabel(List<LabelLikeModel> typelabel) {
		this.typelabel = typelabel;
	}
}
