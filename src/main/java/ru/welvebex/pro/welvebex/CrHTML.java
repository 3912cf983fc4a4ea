/*
 * Assembles HTML pages into the shared resultHTML buffer. Each builder clears it, writes a
 * windows-1251 meta tag, a background colour chosen by onBgr and the script text fetched for
 * txt/script0 at construction, then the body content. AboutProgram appends caller markup as-is,
 * and CreateHTML picks the body by mode M2. cr_html instead returns a minimal page as a new string
 * without touching the buffer.
 */
package ru.welvebex.pro.welvebex;

import android.content.Context;

import java.util.List;

public class CrHTML {

	public StringBuffer resultHTML = new StringBuffer();
	String DateNatal, DateNatal1, DateNatal2, DateEvent;
	byte chart;
	List<String> l;
	boolean onBgr;
	Context context;
	private String JS_PODROBNEE;

	String br = "<br>";
	String ins = "<ins>";
	
	public CrHTML(Context context){
		this.context = context;
		JS_PODROBNEE = ms.ls.getStrFromAssetFile("txt/script0");
	}
	
	
	public void AboutProgram(String rep, boolean onBgr, boolean ab) {
		this.onBgr = onBgr;
		// Clearing first means each call replaces the previous page rather than appending to it.
		resultHTML.setLength(0);
		resultHTML.append("<html>");
		resultHTML.append("<META content=\"text/html; charset=windows-1251\" http-equiv=Content-Type>");

		String bgr_color;
		if(onBgr) bgr_color =  "#B2E5FF";
		else bgr_color =  "#ffffff";
		resultHTML.append("<style> body {background-color: " + bgr_color + "; }</style>");
		resultHTML.append(JS_PODROBNEE);
		
		resultHTML.append(rep);
		resultHTML.append(br + br);
		resultHTML.append("</body>");
		resultHTML.append("</html>");

	}
	
	public String cr_html(String s_body){
		String s="";
		s+="<html>";
		s+="<META content=\"text/html; charset=windows-1251\" http-equiv=Content-Type>";
		s+= "<body>"+s_body+"</body>";
		s+="</html>";
		return s;
	}

	public void CreateHTML(String coord1, String coord2, boolean onBgr, String add_strHTML, int M2) {
		this.onBgr = onBgr;
		resultHTML.setLength(0);
		resultHTML.append("<html><head><META content=\"text/html; charset=windows-1251\" http-equiv=Content-Type>");
		resultHTML.append(JS_PODROBNEE);
		resultHTML.append("</head>");
		resultHTML.append("<style> body {background-color: " + (onBgr ? "#B2E5FF" : "#ffffff") + "; }</style>");

		// Modes 0, 3, 13 and 14 append add_strHTML and mode 1 shows the two coordinate images; any
		// other mode leaves the body empty but still closes the page.
		switch (M2){
		case 0:
			resultHTML.append(add_strHTML);
				break;
		case 1:
			resultHTML.append(getCoord(coord1, coord2));
				break;
		case 3:
			resultHTML.append(add_strHTML);
			break;
		case 13: case 14:
			resultHTML.append(add_strHTML);
			break;
		}
		resultHTML.append(br+"</body></html>");
	}

	private String getCoord(String coord1, String coord2) {
		// coord1 and coord2 go unchanged into img src attributes, side by side in one table row,
		// under the sCoordinate string resource.
		return "<p><font size=\"3pt\"><ins>"+ms.context.getString(R.string.sCoordinate)+"</ins></font></p>"+
				"<table><tr><td align=\"left\" padding=\"0px\" valign=\"top\"><img src='"+coord1+"' /></td>"+
				"<td align=\"left\" padding=\"0px\" valign=\"top\"><img src='"+coord2+"' /></td></tr></table>";
	}



	private String getUpr(String rep) {
		return " <p align=\"left\">"+rep+"</p>";
	}



}
