/** Class contains one Line in the Latex-Source-File*/
public class Line {
	/**
	 * Text of the command without its leading backslash; toString adds it.
	 */
	private StringBuffer sBline;
	/**
	 * Next line in the chain, null for the last one.
	 */
	private Line pNext;
	
	/** Constructor
	 * @param pText the latex-expression */
	public Line(String pText){
		sBline=new StringBuffer(pText);
		pNext=null;
	}
	
	/** append some text at the end of the line
	 * @param pText the text to be appended */
	public void appendText(String pText){
		sBline.append(pText);
	}
	
	/** set the reference to the following line */
	public void set_reference(Line p){
		pNext=p;
	}
	
	/** returns the reference to the following line */
	public Line read_reference(){
		return pNext;
	}
	
	public String toString(){
		// Every line is written as a LaTeX command ending with CRLF.
		return new StringBuilder().append("\\").append(sBline).append("\r\n").toString();
	}
		
}
