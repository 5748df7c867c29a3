/*
 * Serializable type with no fields, so it carries no data.
 */
package com.mivaro.pptv.bean;

import java.io.Serializable;

public class FtallBean implements Serializable{	
	private static final long serialVersionUID = 1L;

}
