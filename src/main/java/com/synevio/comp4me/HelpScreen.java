/*
 * Shows a navigable tree of help topics, loaded from an XML resource, in a list screen. The
 * constructor calls loadHelpFile, which finds the localized resource and copies it to a temporary
 * file. An event-driven parser then builds HelpTopic nodes on a stack, leaving the root in
 * rootTopic. showTopic lists a topic's subtopic titles or, for paragraph topics, opens the shared
 * HelpDetailForm with their text. Back climbs through parentTopic until the root and then leaves
 * the screen; loadFailed records whether loading worked.
 */
package com.synevio.comp4me;

import com.fenvedex.j2me.logging.Logger;
import com.fenvedex.j2megui.common.Navigator;
import com.siemens.mp.io.file.FileConnection;
import com.siemens.mp.resource.Resource;
import com.siemens.mp.xml.Parser;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

public class HelpScreen extends List implements CommandListener{
    private Logger logger = Logger.getLogger(HelpScreen.class);
    /**
     * Same object as this; the parser subclass passes it as the owner of every topic it creates.
     */
    HelpScreen screen;
    HelpTopic rootTopic;
    HelpTopic currentTopic;
    HelpDetailForm detailForm;
    Font font;
    /**
     * Set true by any failure during construction, lookup, copying or parsing, and exposed for the
     * caller to check after constructing the screen.
     */
    public boolean loadFailed;
    
    private static char selectIcon = Resource.getCenterKeyIcon(1);
    
	public HelpScreen(){
	    super("",List.IMPLICIT);
	    try{
		this.screen = this;
		loadFailed = false;
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		loadHelpFile();
	    }
	    catch(Exception e){
		// report failure to caller
		loadFailed = true;
		Navigator.pop();
	    }
	}
	
	private void loadHelpFile() throws Exception{
		Command selectCommand = new Command("Select", Command.ITEM, 1);
		Command backCommand =
		    new Command("",Command.BACK, 1);

		this.addCommand(backCommand);
		this.setCommandListener(this);	    
	    
	    String fileName = Resources.getString("help.file");
	    InputStream is = this.getClass().getResourceAsStream(fileName);
	    // If the localized file is missing, the segment from the last '_' up to the last '.' is
	    // dropped and that name is tried: help_de.xml becomes help.xml, and help_de_AT.xml becomes
	    // help_de.xml. The fallback is tried only when a '.' follows the '_'.
	    if(is == null){
		int localeMark = fileName.lastIndexOf('_'); // we assume help.xx_yy.xml
		if(localeMark >= 0){
		    int extensionMark = fileName.lastIndexOf('.');
		    
		    if(extensionMark > localeMark){
			// strip the locale part, keep the extension
			String altFileName = fileName.substring(0,localeMark) +
			fileName.substring(extensionMark);
			is = this.getClass().getResourceAsStream(altFileName);
		    }
		}
	    
	    }
	    
	    if(is == null){
		// the help file should be present and valid
		Navigator.showAlert(Resources.getString("error.label"), Resources.getString("fileLoadError.msg"), 2000, AlertType.ERROR);
		Navigator.pop();
		loadFailed = true; // report error to caller
		return;
	    }

	    // copy the help file into a temp file for the XML parser
	    FileConnection file = null;
	    OutputStream os = null;
	    try{
		// copy the help file to the disk
		file = (FileConnection)Connector.open("file:///0:/Misc/_reshlp.tmp",Connector.READ_WRITE);
		if(file.exists()){
		    file.delete(); // remove if present
		}
		file.create();
		// input stream open, output stream open
		os = file.openOutputStream();
		byte[] buffer = new byte[1024];
		int actuallyRead;
		// Copies in 1 KB chunks, writing only the bytes each read returned.
		while((actuallyRead = is.read(buffer)) > 0){
		    os.write(buffer, 0, actuallyRead);
		}
		// Closing the output stream before parsing flushes it, so the parser sees the whole file.
		is.close();
		os.close();
		file.close();

		// Reset before parsing; any parser callback below may set it back to true.
		loadFailed = false; // report to caller
		//XML stuff
		(new Parser()
		    {
			// Holds the open topics and pending paragraph text; the top is the innermost open
			// element.
			Vector stack = null;
	    		{
	    	    	    stack = new Vector();
	    	        }
	    
	    	    protected void push(Object o){
	    	    	stack.addElement(o);
	    	    }
	    
	    	    // Returns null and leaves the stack unchanged when it is empty.
	    	    protected Object pop(){
	    	        Object o = peek();
	    	        if (o != null) {
	    	    	    stack.removeElement(o);
	    	        }
	    	        return o;
	    	    }
	    
	    	    protected Object peek(){
	    	    	int size = stack.size();
	    	    	int cur = size - 1;
	    	    	if (cur < 0) {
	    	    	    return null;
	    	    	}
	    	    	return stack.elementAt(cur);
	    	    }
	    
	    	    // items pushes the root titled by help.label, item pushes a named topic, and
	    	    // paragraph switches the enclosing topic to accept text instead of subtopics.
	    	    protected void elementStart(String name, String[] atts, int natts,
	    		String[] vals) {	    
	    
	    	    if (name.equalsIgnoreCase("items")) {
	    		push(new HelpTopic(screen,Resources.getString("help.label")));
	    	    } else if (name.equalsIgnoreCase("item")) {
	    	    	addNamedItem(atts, natts, vals);
	    	    } else if (name.equalsIgnoreCase("paragraph")) {
	    	    	// mark top-of-stack topic as paragraph-mode
	    	    	Object o = peek();
	    	    	if(o instanceof HelpTopic){
	    	    	    ((HelpTopic)o).setParagraphMode(true);
	    	    	}
	    	    }
	    	    }
	    
	    	    // Each closing tag pops what its start tag or its text pushed and attaches it to
	    	    // the topic now on top. A type mismatch, or a topic mixing subtopics and
	    	    // paragraphs, sets loadFailed and returns without throwing.
	    	    protected void elementEnd(String name) {
	    	    if (name.equalsIgnoreCase("items")) {
	    		// root topic here
	    		rootTopic = (HelpTopic)pop();
	    	    } else if (name.equalsIgnoreCase("item")) {
	    		// end of topic
	    		Object lastTopic = pop();
	    		if(!(lastTopic instanceof HelpTopic)){
	    		    loadFailed = true;
	    		    return;
	    		}
	    		Object parent = peek();
	    		if(!(parent instanceof HelpTopic)){
	    		    loadFailed = true;
	    		    return;
	    		}
	    		try{
	    		    ((HelpTopic) parent).addChild((HelpTopic) lastTopic);
	    		    ((HelpTopic) lastTopic).setParentTopic((HelpTopic) parent);
	    		}
	    		catch(Exception e){
	    		    loadFailed = true;
	    		    return;
	    		}
	    	    }
	    	    else if (name.equalsIgnoreCase("paragraph")){
	    		// copy paragraph string to parent node
	    		Object lastTopic = pop();
	    		if(lastTopic instanceof String){
	    		    Object parentTopic = peek();
	    		    if(!(parentTopic instanceof HelpTopic)){
	    			loadFailed = true;
	    			return;
	    		    }
	    		    try{
	    			((HelpTopic)parentTopic).addParagraph((String)lastTopic);
	    		    }
	    		    catch(Exception e){
	    			loadFailed = true;
	    			return;
	    		    }
	    		}
	    		else{
	    		    // we shouldn't get here!
	    		    loadFailed = true;
	    		    return;
	    		}
	    	    }
	    	    
	    	}

	            // Text is pushed as a String so that the matching paragraph end tag can pop it.
	            protected void getPCData(String text){
	    		push(text);
	    	    }
	    	
	    	    // Uses the first attribute called name, compared ignoring case; without one the
	    	    // title stays "???".
	    	    protected void addNamedItem(String[] atts, int natts, String[] vals){
	    		/*
	    		Pushes a new topic titled by the "name" attribute
	    		*/
	    		String topicName = "???";
	    		for(int i = 0; i < natts; i++){
	    		    if(atts[i].equalsIgnoreCase("name")){
	    			topicName = vals[i];
	    			break;
	    		    }
	    		}
	    		HelpTopic topic = new HelpTopic(screen,topicName);
	    		push(topic);
	    	    }
	    	
	    	}).parseFileXML("file:///0:/Misc/_reshlp.tmp");
		// If parsing produced no root, showTopic returns at once and the list stays empty.
		showTopic(rootTopic);
	    }
	    catch(Exception e){
		loadFailed = true; // report failure to caller
		return;
	    }
	    finally{
		// clean up: close what an error left open, delete temp file
		try{
		    // Runs on both success and failure; on success both streams are already closed, and
		    // any exception from closing them again is ignored.
		    is.close();
		    if(os != null){
			os.close();
		    }
		}
		catch(Throwable t){
		    // ignored
		}
		if(file != null){
		    try{
			// a closed connection can't delete: close it, delete through a new one
			file.close();
			file = (FileConnection)Connector.open("file:///0:/Misc/_reshlp.tmp",Connector.READ_WRITE);
			file.delete();
			file.close();
		    }
		    catch(Throwable t){
			// ignored
		    }
		}
	    }
	}
	
    /**
     * A read-only page listing a paragraph topic's text under its title; its one command pops back
     * to the list.
     */
    class HelpDetailForm extends javax.microedition.lcdui.Form implements CommandListener{
	private final HelpScreen screen;
	public HelpDetailForm(){
	    super("");
	    this.screen = HelpScreen.this;

	    Command back = new com.siemens.mp.lcdui.Command(Resources.getString("back.label"), Command.BACK, 1, Resources.backIcon);
	    this.addCommand(back);

	    this.setCommandListener(this);
	    
	}
	public void commandAction(Command command, Displayable displayable) {
	   // only one command (back command)
	    Navigator.pop();
	}
	
	public void clear(){
	    this.deleteAll();
	}
	
	public void addText(String text){
	    StringItem si = new StringItem("",text);
	    si.setFont(screen.font);
	    this.append(si);
	}	
    }

	/**
	 * One form is reused across topics: it is created on first use, cleared, refilled with only
	 * the String children, then pushed.
	 */
	protected void showDetail(HelpTopic topic) {
	    //opens a Form with topic title and content; should have Return command
	    if (detailForm == null){
		detailForm = new HelpDetailForm();
	    }
	    detailForm.clear();
	    for(int i = 0; i < topic.getChildren().size(); i++){
		Object child = topic.getChild(i);
		if(child instanceof String){
		    detailForm.addText((String) child);
		}
	    }
	    detailForm.setTitle(topic.getTitle());
	    Navigator.push(detailForm);
	}

	/**
	 * Paragraph topics open the detail form and leave currentTopic unchanged, so Back from the
	 * form returns to the same list. Other topics replace the list rows with the titles of their
	 * HelpTopic children.
	 */
	protected void showTopic(HelpTopic topic) {
		if(topic == null){
		    return;
		}
		
		if(topic.isParagraphMode()){
		    showDetail(topic);
		    return;
		}
		
		currentTopic = topic;
		
	    this.deleteAll();
	    Vector children = topic.getChildren();
	    
	    this.setTitle(topic.getTitle());
	    
	    // A list topic receives children only through addChild, so row i is child i, which
	    // commandAction relies on.
	    for(int i = 0;i<children.size();i++){
		if(children.elementAt(i) instanceof HelpTopic){
		    this.append(((HelpTopic)children.elementAt(i)).getTitle(), null);
		}
	    }
	}

	public void commandAction(Command c, Displayable d){
	    // back command or list selection
	    if(c.getCommandType() == Command.BACK){
		// At the root Back leaves the help screen; anywhere else it redraws the parent topic's
		// list.
		if(currentTopic == rootTopic){
		    Navigator.pop();
		}
		else{
		    showTopic(currentTopic.getParentTopic());
		}
		return;
	    }
	    HelpTopic intendedTopic = (HelpTopic) currentTopic.getChild(HelpScreen.this.getSelectedIndex());
	    showTopic(intendedTopic);
	}
}
