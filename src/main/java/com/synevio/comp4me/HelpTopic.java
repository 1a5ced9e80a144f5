/*
 * Tree node for help content: a topic holds either subtopics or paragraph strings in one children
 * vector, and paragraphMode decides which kind it accepts.
 */
package com.synevio.comp4me;

import java.util.Vector;

/*
HelpTopic is a class for handling a node topic which can have other topics as children
*/
class HelpTopic{
    HelpTopic parentTopic;
    Vector children;
    String title;
    boolean paragraphMode;
    private final HelpScreen owner;
    
    HelpTopic(HelpScreen owner,String title){
	this.owner = owner;
	this.title = title;
	this.paragraphMode = false;
    }
    
    /**
     * Throws once paragraph mode is on, so a paragraph topic never gains subtopics; the vector is
     * created lazily, so getChildren returns null for a topic with no children.
     */
    public void addChild(HelpTopic topic)throws Exception{
	if(paragraphMode){
	    throw new Exception("Can't mix items and paragraphs");
	}
	if(children == null){
	    children = new Vector();
	}
	children.addElement(topic);
	paragraphMode = false;
    }
    
    public void setParentTopic(HelpTopic topic){
	parentTopic = topic;
    }
    
    /**
     * Paragraph mode must already be set, as the parser does at the paragraph start tag; otherwise
     * this throws.
     */
    public void addParagraph(String paragraph) throws Exception{
	if(!paragraphMode){
	    throw new Exception("can't mix items and paragraphs");
	}
	if(children == null){
	    children = new Vector();
	}
	children.addElement(paragraph);
	paragraphMode = true;
    }
    
    public Vector getChildren(){
	return children;
    }
    
    public HelpTopic getParentTopic(){
	return parentTopic;
    }
    
    public String getTitle(){
	return title;
    }
    
    public Object getChild(int i){
	return children.elementAt(i);
    }
    
    public boolean isParagraphMode(){
	return paragraphMode;
    }
    
    public void setParagraphMode(boolean mode){
	paragraphMode = mode;
    }
}
