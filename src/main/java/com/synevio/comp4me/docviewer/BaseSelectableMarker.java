package com.synevio.comp4me.docviewer;

/**
 * Base class used to identify a layout 'basic' element (one that does not contain additional
 * elements) as a selectable item.
 */
public abstract class BaseSelectableMarker extends PageElement
{
	/**
	 * Default constructor. Calls the super constructor with same
	 * parameter.
	 *
	 * @param model <code>LayoutNode</code> representing the view nodes
	 * 				 of this element.
	 */
	public BaseSelectableMarker(LayoutNode model)
	{
		// Adds no state of its own; the model is passed unchanged to PageElement.
		super(model);
	}
}
