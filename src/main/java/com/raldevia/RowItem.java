/*
 * Holds a name string and an int together; the constructor fills both fields, and the getters and
 * setters read or replace those same two fields.
 */
package com.raldevia;

public class RowItem {
	
	private String maincategoryname;
    private int maincategorypics;
        
    
    public RowItem(String maincategoryname, int maincategorypics) {
        this.maincategoryname = maincategoryname;
        this.maincategorypics = maincategorypics;
    }
    public String getGallerycategoryname() {
        return maincategoryname;
    }
    public void setGallerycategoryname(String gallerycategoryname) {
        this.maincategoryname = gallerycategoryname;
    }
	public int getGallerycategorypics() {
		return maincategorypics;
	}
	
	public void setGallerycategorypics(int gallerycategorypics) {
		this.maincategorypics = gallerycategorypics;
	}
}
