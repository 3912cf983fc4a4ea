/*
 * Builds the head of an HTML page: a charset meta tag, a CSS block, two scripts, and then caller
 * markup ins. The div size comes from div_font_size and the td and .col5 sizes from font_size.
 * Both fields are read when the string is built, so the setters take effect only for later
 * crHeadHTML calls. The returned text ends with </head></html>.
 */
package ru.welvebex.pro.welvebex;

public class CrHeadHTML {

	/**
	 * Pixel sizes used in the CSS, 10 until changed by the setters.
	 */
	int font_size=10, div_font_size=10;

	/**
	 * sh(id) toggles an element between hidden and block; an element with no inline display value
	 * is not "none", so the first call hides it.
	 */
	private String getJSPodrobn(){
		return
		      "<script>\n"+
		      "\tfunction sh(id) {\n"+
		      "\t  e = document.getElementById(id);\n"+
		      "\t  if (e.style.display == \"none\") \n"+
		      "\t    e.style.display = \"block\"\n"+
		      "\t    else\n"+
		      "\t    e.style.display = \"none\"\n}\n"+
 			  "\t</script>";
	}

	/**
	 * hint(obj, event) writes obj's data-hint text into the element with id hint and shows it at
	 * the pointer, one pixel lower.
	 */
	public String getJSAlert(){
		return
		"<script>"+
		"function hint(obj,event) {\n"+
		"h = document.getElementById('hint');"+
		"h.innerHTML = obj.dataset.hint;"+
		"h.style.left = event.clientX;"+
		"h.style.top = event.clientY+1;"+
		"h.style.display = 'block';}"+
		"</script>";
	}

	public void set_font_size(int font_size){
		this.font_size = font_size;
	}

	public void set_div_font_size(int div_font_size){
		this.div_font_size = div_font_size;
	}


	 /**
	  * Defaults the charset to windows-1251, matching the meta tags CrHTML writes.
	  */
	 public String crHeadHTML(String ins){
		 return crHeadHTML(ins, "windows-1251");
    }


	public String crHeadHTML(String ins, String charset){

         // .asp is defined twice, and for properties set in both rules the later rule takes
         // precedence.
         String head = "<html><head><META content=\"text/html; charset="+charset+"\" http-equiv=Content-Type>"+
        "<style> div {font-size: "+div_font_size+"px; font-family: Verdana; }"+
        		"a {font-size: 14px; font-family: Calibri; color: black; }"+
        		"a:visited { color: #cecece; }"+
				"a:active { color: red; }"+
        "table { border: 1px solid grey; }"+
        ".link {width: 100%;  }"+
        ".asp {  }"+
        "td {   vertical-align: center;  horisontal-align: center;  text-align: center;  font-size: "+font_size+"px;    }"+
        ".col1 {font-size: 10px; padding: 2px; background: #FFD700; }"+
        ".col2 {padding: 2px; background: #FFF5EE;  }"+
        ".col3 {padding: 2px; background: #FAEBD7; }"+
        ".col4 {font-size: 14px; padding: 2px; background: #FFD700; }"+
        ".col5 {font-size: "+font_size+"px; padding: 2px; background: #FAEBD7; }"+
        ".col_green {font-size: 14px; padding: 2px; background: green; }"+
        ".col_red {font-size: 14px; padding: 2px; background: red; }"+
        ".col_orange {font-size: 14px; padding: 2px; background: orange; }"+
        ".row_terma {padding: 2px; background: #4FCDFF; }"+
        ".col11 {font-size: 14px; padding: 3px; background: #FFF5EE;  }"+
        ".colpl {padding: 2px; background: #FFD700; }"+
        ".col0 {padding: 2px; background: #FFD700; width:10%;   }"+
        ".asp {padding: 2px; background: #fff; border: 1px solid grey;  }"+
        ".hor {font-size: 10px; }"+
        "</style>" +
              getJSPodrobn()+
              getJSAlert()+
              ins+
        "</head></html>";
         return head;
       }



}
