import java.awt.FileDialog;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFrame;

/** Class to read a source file in java or C++ and transfer it in a LaTeX text
 */
public class Keyword_reader {
	/** contains the read source */
	private StringBuilder the_source=new StringBuilder(10000);
	/** the name of the structogram commonly without suffix e.g. "example" instead of "example.tex"  */
	private String name_source_file;
	/** the first line of latex text*/
	private Line start;
	/** the number of parts in an if-then-else is 3 */
	private final int parts_in_ifthenelse=3;

	/** the height of the whole struktogram-latex-object */
	private int height_of_the_structogram=0;
	/** the height of one part from the structogram */
	private int height_of_a_box;
	/** the width of the whole struktogram */
	private int width_of_the_structogram;
	/** the first line */
	private String headline;
	
	/** Constructor 
	 * @param pheight_of_a_box the height of one box of the structogram
	 * @param pwidth_of_a_structogram the width of the structogram*/
	public Keyword_reader(int pheight_of_a_box, int pwidth_of_a_structogram){
		height_of_a_box=pheight_of_a_box;
		width_of_the_structogram=pwidth_of_a_structogram;
		// The closing line is linked directly after the opening one, so every later
		// insert_line_in_latex call lands between them and the end line always stays last in the
		// chain.
		start=new Line(new StringBuilder("begin{struktogramm}(").append(width_of_the_structogram).append(",").toString());
		start.set_reference(new Line("end{struktogramm}\\\\ "));
	}
	
	/** do everything in this function */
	public void mastermethod(){
		// firstline must run first: it stores the headline and strips everything before the first
		// '{' so the walk starts at the body.
		firstline();
		insert_structogram(this.the_source, start);
		// The height can only be appended after the whole source was walked, because every box
		// adds to height_of_the_structogram; e.g. box height 5 with one if and two assignments
		// gives 10+5+5 = 20.
		start.appendText(new StringBuilder().append(height_of_the_structogram).append(")").append(headline).toString());
	}
		
	/** fills up the structogram
	 * 	@param sB
	 * 	@param p reference to the last latex-text-line
 	* 	@return pointer to the new last latex-textline*/
	private Line insert_structogram(StringBuilder sB, Line p){
		// Each pass consumes text from sB, so the loop ends once the builder is empty; every
		// branch must delete what it read or the loop never ends.
		while(sB.length()!=0){
			String keyword=find_keyword(sB,true);
			if(keyword.equals("if")){
				// An if box takes two box heights, one for the condition and one for the
				// True/False labels.
				p=insert_line_in_latex(new StringBuilder("ifthenelse[").append(2*height_of_a_box).append("]{").append(parts_in_ifthenelse).append("}{")
                                                                       .append(parts_in_ifthenelse).append("}{\\")
                                                                       .append(search_clip_expression(sB)).append("\\)}").append("{\\sTrue}{\\sFalse}").toString(),p);
				height_of_the_structogram+=2*height_of_a_box;
				p=insert_structogram(search_part_of_structogram(sB),p);
				p=insert_line_in_latex("change",p);
				// The next keyword is only peeked at, not removed, so the else branch of the
				// following pass still sees it.
				String next_keyword=find_keyword(sB, false);
				if(!next_keyword.equals("else"))
					p=insert_line_in_latex("ifend",p);//it is written at the else-part beneath
			}else if(keyword.equals("else")){
				p=insert_structogram(search_part_of_structogram(sB),p);
				p=insert_line_in_latex("ifend",p);
			}else if(keyword.equals("switch")){
				int number_of_cases=0;
				p=insert_line_in_latex(new StringBuilder("case[").append(2*height_of_a_box).append("]{").toString(),p);
				height_of_the_structogram+=2*height_of_a_box;
				Line p_line_contains_case=p;
				Line p_current_line_case=null;
				String expression_after_switch=search_clip_expression(sB);
				// search_clip_expression keeps the leading '(' of the switch expression, so its
				// first character is cut off here.
				expression_after_switch=expression_after_switch.substring(1);//remove the beginning brace
				StringBuilder text_after_switch=search_part_of_structogram(sB);
				int pos_case_default=0;
				int pos_colon=0;
				boolean first_case = true;
				// The first case text is merged into the header expression, later ones are
				// appended to their own switch line, which is why p_current_line_case stays null
				// until a second case is found.
				pos_case_default=text_after_switch.toString().indexOf("case");
				do{
					number_of_cases++;
					// Deletes up to and including the word "case" (4 characters), leaving the
					// label and its colon at the start.
					text_after_switch.delete(0, pos_case_default+4);
					pos_colon=text_after_switch.toString().indexOf(":");
					String text_case=text_after_switch.substring(0, pos_colon);
					text_after_switch.delete(0, pos_colon+1);
					p=insert_structogram(search_case_part(text_after_switch),p);
					if(first_case){
						first_case=false;
						expression_after_switch = expression_after_switch + "}{" + text_case;
					}else{
						p_current_line_case.appendText("{"+ text_case+"}");
					}
					pos_case_default=text_after_switch.toString().indexOf("case");
					// Only a "case" after position 0 counts as another label; at index 0 or when
					// missing the loop stops.
					if(pos_case_default>0){
						p=insert_line_in_latex("switch", p);
						p_current_line_case=p;
					}
				}while(pos_case_default>0);

				String text_angle;
				//search for the default case
				if((pos_case_default=text_after_switch.toString().indexOf("default"))>0){
					p=insert_line_in_latex("switch", p);
					p_current_line_case=p;
					text_angle="5";
					number_of_cases++;
					// 7 is the length of "default", so the label and colon stay at the front.
					text_after_switch.delete(0, pos_case_default+7);
					pos_colon=text_after_switch.toString().indexOf(":");
					String text_case=text_after_switch.substring(0, pos_colon);
					text_after_switch.delete(0, pos_colon+1);
					p=insert_structogram(search_case_part(text_after_switch),p);
					p_current_line_case.appendText("{"+ text_case+"}");
				}else{
					text_angle="4";
				}
				// Built only now because the count of cases and the default angle are known just
				// after all labels were read; e.g. 2 cases and a default give "5}{3}{x}{1".
				expression_after_switch = text_angle + "}{" + number_of_cases + "}{" + expression_after_switch + "}";
				p_line_contains_case.appendText(expression_after_switch);
				p=insert_line_in_latex("caseend",p);
			}else if(keyword.equals("do")){/*don't search how the do-while is constructed explicitly use that
			*	{
			* 	do-part
			*	}while(exp);		*/
				p=insert_line_in_latex(new StringBuilder("until[").append(height_of_a_box).append("]{\\(").toString(),p);
				height_of_the_structogram+=height_of_a_box;
				// The condition of a do-while follows the body, so the opening line is kept and
				// completed after the body has been inserted.
				Line p_line_contains_do = p;
				p=insert_structogram(search_part_of_structogram(sB),p);
				p_line_contains_do.appendText(new StringBuilder(search_condition_do_while(sB))
                                              .append("\\)}").toString());
				p=insert_line_in_latex("untilend", p);
			}else if(keyword.equals("for")){
				p=insert_line_in_latex(new StringBuilder("while[").append(height_of_a_box).append("]{\\(for \\ ")
                                       .append(search_clip_expression(sB)).append(")\\)}").toString(), p);
				height_of_the_structogram+=height_of_a_box;
				p=insert_structogram(search_part_of_structogram(sB),p);
				p=insert_line_in_latex("whileend",p);
			}else if(keyword.equals("while")){
				p=insert_line_in_latex(new StringBuilder("while[").append(height_of_a_box).append("]{\\(while \\ ")
                                       .append(search_clip_expression(sB)).append(")\\)}").toString(), p);
				height_of_the_structogram+=height_of_a_box;
				p=insert_structogram(search_part_of_structogram(sB),p);
				p=insert_line_in_latex("whileend",p);

			}else if(keyword.equals("return")){
				p=insert_line_in_latex(new StringBuilder("assign[").append(height_of_a_box).append("]{\\(\\gets  ")
                                       .append(until_semicolon(sB).trim()).append("\\)}").toString(), p);
				height_of_the_structogram+=height_of_a_box;

			}else{
				// An empty keyword appears when only braces, blanks or semicolons were left; no
				// box is written for it.
				if(!keyword.equals("")){
					p=insert_line_in_latex(new StringBuilder("assign[").append(height_of_a_box).append("]{\\(").append(format_text(
                                           new StringBuilder(keyword))).append("\\ ").append(until_semicolon(sB).trim()).append("\\)}").toString(), p);
					height_of_the_structogram+=height_of_a_box;
				}

			}
		}
		return p;
	}
	
	/**remove the first block and keep the text before it as headline */
	private void firstline(){
		int i=the_source.indexOf("{");
		// Throws if the source holds no '{', since indexOf then gives -1.
		headline=new StringBuilder("[").append(format_text(new StringBuilder(the_source.substring(0, i).trim()))).append("]").toString();
		the_source.delete(0,i);
	}

	/**insert a new Line after p
	@param s
	@param p
	@return pointer to the new Line-Object */
	private Line insert_line_in_latex(String s,Line p){
		Line h_p=new Line(s);
		// Links the new line between p and its successor, so the chain order follows the insertion
		// order.
		h_p.set_reference(p.read_reference());
		p.set_reference(h_p);
		return h_p;
	}

	/** returns a word which does not contain ';' or ' '
	 * 	@param sB
	 * 	@param delete if true remove the Keyword from sB otherwise not
	 * 	@return the keyword*/
	private String find_keyword(StringBuilder sB,boolean delete){
		int i=0;
		String keyword;
		int j;
		int length=sB.length();
			// Skips leading braces, blanks and semicolons that remain from consumed blocks.
			for(;i<length && (sB.charAt(i)=='{' || sB.charAt(i)=='}' || sB.charAt(i)==' ' || sB.charAt(i)==';');i++);
			for(j=i;j<length&&sB.charAt(j)!=' ';j++);
			// A word ending in ';' is returned without it and the ';' is left in sB, so
			// until_semicolon still finds the statement end.
			if(j<length && sB.charAt(j-1)==';'){/*for the begin case-line */				
				keyword = sB.substring(i, j-1);
				if(delete) sB=sB.delete(0,j-1);
			}else{
				keyword = sB.substring(i, j);
				if(delete) sB=sB.delete(0,j);
			}
		return keyword;
	}
	
	/** change the text into an valid latex-text (especially for characters like '_')
	 * @param sB contains the text
	 * @return valid latex-text*/
	private String format_text(StringBuilder sB){
		int i=0; char token; boolean quotation_mark=false;
		// The trailing blank lets the loop look at i+1 safely; it is removed again by trim.
		sB.append(' ');
		while(i<sB.length()-1){
			token=sB.charAt(i);
			if(token==' '){
				// Runs of blanks are reduced to one, which is then escaped as a LaTeX hard space.
				if(sB.charAt(i+1)==' '){
					sB.delete(i, i+1);
					continue;
				}else{
					sB.insert(i, '\\');
					i=i+2;
					continue;
				}
			}else if(token=='&' || token=='_' || token=='{' || token=='#' || token=='}' || token=='$'){
				sB.insert(i,'\\');
				i=i+2; continue;
			}else if(token=='\"'){
				// Each quote toggles the inside-string state, so backslashes are only rewritten
				// within string literals.
				quotation_mark=!quotation_mark;
				sB.delete(i, i+1);
				sB.insert(i, "``");
				i=i+2;
				continue;
			}else if(quotation_mark==true && token=='\\'){
				sB.delete(i, i+1);
				sB.insert(i, "\\backslash ");
				// Skips the 11 characters of the inserted "\backslash ".
				i=i+11;
				continue;
			}else if(token=='ä' ){
				sB.delete(i, i+1);
				sB.insert(i, "\"a");
				i=i+2;
				continue;
			}else if(token=='ö' ){
				sB.delete(i, i+1);
				sB.insert(i, "\"o");
				i=i+2;
				continue;
			}else if(token=='ü' ){
				sB.delete(i, i+1);
				sB.insert(i, "\"u");
				i=i+2;
				continue;
			}else if(token=='ß' ){
				sB.delete(i, i+1);
				sB.insert(i, "\\ss");
				i=i+3;
				continue;
			}else if(token=='='){
				if(sB.charAt(i+1)=='='){//compare expression
					i=i+2;
					continue;
				}else if(i>0 && (sB.charAt(i-1)=='!' || sB.charAt(i-1)=='<' || sB.charAt(i-1)=='>')){//compare expression
					i++;
					continue;
				}else{
					sB.delete(i, i+1);
					sB.insert(i, " \\gets ");
					// Skips the 7 characters of " \gets " that replaced the '='.
					i=i+7;
					continue;
				}
			}

			i=i+1;
			continue;
		}
		return sB.toString().trim();
	}
	
	/** the text begins with a bracket, search the corresponding bracket and returns the all text inside the brackets
	 * @param sB the StringBuilder contains the text
	 * @return text inside the brackets */
	private String search_clip_expression(StringBuilder sB){
		int i=0; int open_brace;int length=sB.length();
		String expression;
		open_brace=1;
		for(;i<length && sB.charAt(i)==' ';i++);
		// Counting starts at 1 for the opening '(' and stops after its matching ')', so i ends one
		// past it.
		for(i++;i<length && open_brace>0 ;i++){
			if(sB.charAt(i)=='(') open_brace++;
			else if(sB.charAt(i)==')') open_brace--;
		}
		// Starting at index 1 assumes no leading blanks; the blanks skipped above are included in
		// the text otherwise.
		expression = format_text(new StringBuilder(sB.substring(1, i-1)));
		sB=sB.delete(0, i);
		return expression;
	}

	/** jump in sB over all parts which contains a single or doubled quotation-mark or apostroph
	 * @param sB the StringBuilder
	 * @param j the index in sB
	 * @param length sB.length()
	 * @return the index behind the quoted part, or j if there is none */
	private int jump_over(StringBuilder sB, int j, int length){
		if(sB.charAt(j)=='"'){							//"ignore { because maybe "{"
			j=j+1;
			// A quote preceded by a single backslash is escaped and does not end the string; a
			// doubled backslash does not escape it.
			for(;j<length && (sB.charAt(j)!='"' || (sB.charAt(j)=='"' && sB.charAt(j-1)=='\\' && sB.charAt(j-2)!='\\'));j++);
			j++;
			//search for next '"' don't forget that a '\"' is allowed
		}
		if(sB.charAt(j)=='\''){							//'ignore {
			j=j+1;
			for(;j<length && (sB.charAt(j)!='\'' || (sB.charAt(j)=='\'' && sB.charAt(j-1)=='\\' && sB.charAt(j-2)!='\\'));j++);
			j=j+1;
			//search for next '\'' don't forget that a '\\'' is allowed
		}
		return j;
	}
	
	
	/** checks whether the next part of the structogram is a block or an if-statement. The next part ends with ';' or '}'
 	* @param sB Stringbuilder contains the whole structogram
 	* @return StringBuilder with only the searched part */
	private StringBuilder search_part_of_structogram(StringBuilder sB){
		int i=0;
		int length=sB.length();
		int j;
		
		if(length==0) return new StringBuilder();
		StringBuilder partSb;
		for(;i<length && sB.charAt(i)==' ';i++);
		
		// A block is cut out up to its matching '}', while quoted braces are skipped by jump_over.
		if(sB.charAt(i)=='{'){
			j=i+1;								//does not ignore brace contained in brackets
			for(int brace=1;j< length && brace>0;j++){
				j=jump_over(sB, j, length);
				if(sB.charAt(j)=='{'){
					brace++;
				}else if(sB.charAt(j)=='}'){
					brace--;
				}
			}
			partSb = new StringBuilder(sB.subSequence(i, j).toString().trim());
			sB=sB.delete(0, j);
		}else if(sB.substring(i,i+2).equals("if")){
			// jump_over runs before the test, so the character behind a quoted part is looked at too.
			for(j=i+2;j< length && sB.charAt(j=jump_over(sB, j, length))!='{';j++);//first brace
			int number_of_open_brace=1;
			// Counting starts behind the first brace, which is already counted.
			for(j=Math.min(j+1, length);j< length && number_of_open_brace>0; j++){
				j=jump_over(sB, j, length);
				if(sB.charAt(j)=='{'){
					number_of_open_brace++;
				}else if(sB.charAt(j)=='}'){
					number_of_open_brace--;
				}				
			}
			partSb = new StringBuilder(sB.subSequence(i, j).toString().trim());
			sB = sB.delete(0, j);
		}else{
			for(j=i;j<length && sB.charAt(j=jump_over(sB, j, length))!=';';j++);
			// A plain statement is returned with its trailing ';'.
			partSb = new StringBuilder(sB.subSequence(0, j+1).toString().trim());
			sB=sB.delete(0, j+1);
		}	
		return partSb;
	}
	
	/** the part of a case from behind its colon up to the next label or the closing brace of the switch; sB keeps it
	 * @param sB the text of the switch behind the colon of the case
	 * @return the part without a break at its end, which is not drawn */
	private StringBuilder search_case_part(StringBuilder sB){
		return new StringBuilder(sB.toString().replaceFirst("(case|default).*|\\}\\s*$", "").replaceFirst("\\bbreak\\s*;\\s*$", ""));
	}

	/** search the condition of the do-while-loop; the do-part must be contained in braces 
	 * @param sB
	 * @return the condition */
	private String search_condition_do_while(StringBuilder sB){
		int pos= sB.indexOf("(", sB.indexOf("while"));
		// Everything before the bracket after "while" is removed, which leaves the condition with
		// its bracket for search_clip_expression.
		sB.delete(0, pos);
		return search_clip_expression(sB);
	}
	
	/**
	 * @param sB
	 * @return text from the current position to the next ';' */
	private String until_semicolon(StringBuilder sB){
		int i=0;
		int length=sB.length();
		for(;i<length && sB.charAt(i=jump_over(sB, i, length))!=';';i++);
		String word = format_text(new StringBuilder(sB.substring(0,i)));
		// The ';' itself is removed too, so the next keyword search starts after the statement.
		sB=sB.delete(0, i+1);
		return word;
	}
	

	/**read the source file from the hard disk
	 * @param gui 
	 * @param path_absolute the absolute path where the file should be situated in
	 * @return absolute path to the directory where the source file is situated */
	public String read_file(JFrame gui, String path_absolute) {
		String s;//buffer to read the file line by line
		boolean multiline_comment = false;
		BufferedReader f = null;

		FileDialog fd = new FileDialog(gui, "choose the file to read", FileDialog.LOAD);
		fd.setDirectory(path_absolute);
		fd.setVisible(true);
		if(fd.getFile() != null){
			try{
				name_source_file = fd.getFile();
				if(name_source_file.lastIndexOf('.')>-1) //remove the suffix after the last dot
					name_source_file = name_source_file.substring(0, name_source_file.lastIndexOf('.'));
				path_absolute = fd.getDirectory();
				// All lines are joined without separators, so statements rely on blanks and ';'
				// inside the lines.
				f = new BufferedReader(new FileReader(fd.getDirectory()+fd.getFile()));
				while((s = f.readLine()) != null){
					s = s.replace('\t', ' ');//replace '\t' with space
					if(!multiline_comment){
						s = s.replaceAll("/\\*.*?\\*/", " ");//remove comments that end on the same line
						if(s.indexOf("/*")>-1){//detect multi line comment
							multiline_comment = true;
							s = s.substring(0,s.indexOf("/*")).trim();//remove all after "/*"
							if(s.length()>0)
								the_source.append(s);
							continue;
						}
						//detect single line comment
						int pos_singleline_comment = s.indexOf("//");
						switch(pos_singleline_comment){
						case(-1):
							//don't remove
							break;
						// A line starting with "//" is skipped entirely.
						case(0)://continue reading next line
							continue;
						default://remove the remain
							s = s.substring(0, pos_singleline_comment);
							break;
						}
						//now single read all non-comment line	
						the_source.append(s);
						continue;
					}else{ //multi_line_comment reading the end of the comment
						if(s.indexOf("*/")!=-1){
							multiline_comment = false;
							s = s.substring(s.indexOf("*/")+2,s.length());//the substring after "*/" to the end
							the_source.append(s);//then read it
						}else	continue;//read the next line
					}
				}
			}catch(IOException e2){
				new NewJDialog(gui, "Error reading file").setVisible(true);
			} finally{
				try{
					if(f != null) f.close();
				} catch (IOException e){}
			}
			return fd.getDirectory();
		}
		return null;
	}
	
	/**print the latex-code in a file
	 * @param gui 
	 * @param portrait 
	 * @param path_absolute path to the directory in which the file should be situated. this direcotry can be changed
	 */
	public void store_file(JFrame gui, String path_absolute, boolean portrait, String font_height){
		Line p = start;
		BufferedWriter f = null;
		String s;
		FileDialog fd = new FileDialog(gui, "choose the filename", FileDialog.SAVE);
		fd.setFile(name_source_file+".tex");
		fd.setDirectory(path_absolute);
		fd.setVisible(true);
		if(fd.getFile() != null){
			try{
				s = fd.getFile();
				// The suffix is looked for in lower case, so a suffix like ".TEX" is recognised and
				// not doubled.
				if(s.toLowerCase().indexOf(".tex")==-1) s=s+".tex";// if there is no ".tex" at the end add it
				f = new BufferedWriter(new FileWriter(fd.getDirectory()+s));
				if(portrait){
					f.write("\\documentclass[a4paper,11pt]{letter}\r\n");
				}else{
					f.write("\\documentclass[landscape,11pt]{letter}\r\n");
				}
				BufferedReader fr = null;
				try{
					// The preamble file is read from the working directory; if missing, only a
					// message is shown and writing goes on.
					fr = new BufferedReader(new FileReader("firstlines.txt"));
				}catch(FileNotFoundException e){
					new NewJDialog(gui, "Error reading firstlines.txt").setVisible(true);
					e.printStackTrace();
				}
				try {
					if(fr != null){
						while((s = fr.readLine())!=null){
							f.write(s+"\r\n");
						}
						fr.close();
					}
				} catch (IOException e) {
					new NewJDialog(gui,"Error writing file").setVisible(true);
					e.printStackTrace();
				}
				f.write("\\begin{document}\r\n");
				f.write("\\" + font_height + "\r\n");
				// The chain from start to the end line is written in order, one LaTeX command per
				// line.
				while(p!=null){
					f.write(p.toString());
					p=p.read_reference();
				}
				f.write("\\end{document}\r\n");
				f.close();// the last flush can fail too, e.g. on a full disk
			}catch(IOException e ){
				new NewJDialog(gui,"Error writing file").setVisible(true);
			}finally{
				try{
					if(f!=null)
						f.close();
				}catch(IOException e){}
			}
		}
	}
	

}
