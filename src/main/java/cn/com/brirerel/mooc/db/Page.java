/*
 * Immutable record of where a page sits in a book's spine: the spine item's index and idref, plus
 * the page's index and the page count within that item. toString prints all four values;
 * spineItemPageIndex has no getter.
 */
package cn.com.brirerel.mooc.db;

public class Page {
	private final int spineItemPageIndex;
	private final int spineItemPageCount;
	private final String idref;
	private final int spineItemIndex;

	public Page(int spineItemPageIndex,int spineItemPageCount,String idref,int spineItemIndex){
		this.spineItemPageIndex=spineItemPageIndex;
		this.spineItemPageCount=spineItemPageCount;
		this.idref=idref;
		this.spineItemIndex = spineItemIndex;
	}

	public int getSpineItemPageCount(){
		return spineItemPageCount;
	}

	public String getIdref(){
		return idref;
	}

	public int getSpineItemIndex() {
		return spineItemIndex;
	}

	@Override
	public String toString() {
		return "Page [spineItemPageIndex=" + spineItemPageIndex + ", spineItemPageCount=" + spineItemPageCount + ", idref=" + idref + ", spineItemIndex=" + spineItemIndex +"]";
	}
	
}
