package com.brilanor.konstytucja;

/**
 * Two parallel sets of constants: numeric chapter indexes from 0 (preamble) through 13, with 14
 * for the whole act, and display names for the same chapters. The Ł-named ints and the
 * plain-ASCII-named strings are distinct identifiers.
 */
public class Codex {
	
	/**
	 * Identification index for <em> Preambula </em> of the document.
	 */
	public static final int PREAMBUŁA=0;
	
	/**
	 * Identification index for <em> Chapter I </em> of the document.
	 */
	public static final int ROZDZIAŁ_I=1;
	
	/**
	 * Identification index for <em> Chapter II </em> of the document.
	 */
	public static final int ROZDZIAŁ_II=2;
	
	/**
	 * Identification index for <em> Chapter III </em> of the document.
	 */
	public static final int ROZDZIAŁ_III=3;
	
	/**
	 * Identification index for <em> Chapter IV </em> of the document.
	 */
	public static final int ROZDZIAŁ_IV=4;
	
	/**
	 * Identification index for <em> Chapter V </em> of the document.
	 */
	public static final int ROZDZIAŁ_V=5;
	
	/**
	 * Identification index for <em> Chapter VI </em> of the document.
	 */
	public static final int ROZDZIAŁ_VI=6;
	
	/**
	 * Identification index for <em> Chapter VII </em> of the document.
	 */
	public static final int ROZDZIAŁ_VII=7;
	
	/**
	 * Identification index for <em> Chapter VIII </em> of the document.
	 */
	public static final int ROZDZIAŁ_VIII=8;
	
	/**
	 * Identification index for <em> Chapter IX </em> of the document.
	 */
	public static final int ROZDZIAŁ_IX=9;
	
	/**
	 * Identification index for <em> Chapter X </em> of the document.
	 */
	public static final int ROZDZIAŁ_X=10;
	
	/**
	 * Identification index for <em> Chapter XI </em> of the document.
	 */
	public static final int ROZDZIAŁ_XI=11;
	
	/**
	 * Identification index for <em> Chapter XII </em> of the document.
	 */
	public static final int ROZDZIAŁ_XII=12;
	
	/**
	 * Identification index for <em> Chapter XIII </em> of the document.
	 */
	public static final int ROZDZIAŁ_XIII=13;
	
	/**
	 * Identification index for whole document.
	 */
	public static final int CAŁY_AKT=14;
	
	/**
	 * <em> String </em> with name of <em> Preambula </em> chapter of the document.
	 */
	public static final String PREAMBULA="Preambuła";
	
	/**
	 * <em> String </em> with name of <em> Chapter I </em> of the document.
	 */
	public static final String ROZDZIAL_I="Rozdział I";
	
	/**
	 * <em> String </em> with name of <em> Chapter II </em> of the document.
	 */
	public static final String ROZDZIAL_II="Rozdział II";
	
	/**
	 * <em> String </em> with name of <em> Chapter III </em> of the document.
	 */
	public static final String ROZDZIAL_III="Rozdział III";
	
	/**
	 * <em> String </em> with name of <em> Chapter IV </em> of the document.
	 */
	public static final String ROZDZIAL_IV="Rozdział IV";
	
	/**
	 * <em> String </em> with name of <em> Chapter V </em> of the document.
	 */
	public static final String ROZDZIAL_V="Rozdział V";
	
	/**
	 * <em> String </em> with name of <em> Chapter VI </em> of the document.
	 */
	public static final String ROZDZIAL_VI="Rozdział VI";
	
	/**
	 * <em> String </em> with name of <em> Chapter VII </em> of the document.
	 */
	public static final String ROZDZIAL_VII="Rozdział VII";
	
	/**
	 * <em> String </em> with name of <em> Chapter VIII </em> of the document.
	 */
	public static final String ROZDZIAL_VIII="Rozdział VIII";
	
	/**
	 * <em> String </em> with name of <em> Chapter IX </em> of the document.
	 */
	public static final String ROZDZIAL_IX="Rozdział IX";
	
	/**
	 * <em> String </em> with name of <em> Chapter X </em> of the document.
	 */
	public static final String ROZDZIAL_X="Rozdział X";
	
	/**
	 * <em> String </em> with name of <em> Chapter XI </em> of the document.
	 */
	public static final String ROZDZIAL_XI="Rozdział XI";
	
	/**
	 * <em> String </em> with name of <em> Chapter XII </em> of the document.
	 */
	public static final String ROZDZIAL_XII="Rozdział XII";
	
	/**
	 * <em> String </em> with name of <em> Chapter XIII </em> of the document.
	 */
	public static final String ROZDZIAL_XIII="Rozdział XIII";
	
	/**
	 * <em> String </em> with name of whole document.
	 */
	public static final String CALY_AKT="Cały akt";

}
