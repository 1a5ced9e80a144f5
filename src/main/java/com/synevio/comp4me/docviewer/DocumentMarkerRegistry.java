package com.synevio.comp4me.docviewer;

import com.fenvedex.j2megui.common.Rectangle;

import java.util.Vector;

/**
 * Tracks the items that should be highlighted when user navigates to the next/
 * previous item. The list is sorted by the vertical location of the item
 * encapsulated in the PageItem object.
 */
public class DocumentMarkerRegistry
{

	/**
	 * <code>Vector</code> used to track the items.
	 */
	private static Vector items = null;

	private DocumentMarkerRegistry()
	{
		//-- Not instantiable; all members are static
	}

	/**
	 * Clear all items contained in this registry.
	 */
	public static void clear()
	{
		if (items != null)
		{
			items.removeAllElements();
		}
	}

	/**
	 * Adds a new item to the registry.
	 *
	 * @param element Item to be added to the registry.
	 */
	public static void add(PageItem element)
	{
		//-- Ensure 'items' is not null
		if (items == null)
		{
			// Created on first add. Every reader treats a null vector as empty.
			items = new Vector(3);
		}

		//-- Ensure items does not already contain 'element'
		if (!items.contains(element))
		{
			//-- Determine insertion posistion
			for (int i = 0; i < items.size(); i++)
			{
				// Strict > keeps equal tops in insertion order. With tops 10 and 20, a new item at
				// 20 goes to index 2.
				if (((PageItem)items.elementAt(i)).getTopLeft().y > element.getTopLeft().y)
				{
					items.insertElementAt(element, i);
					return;
				}
			}

			//-- Default behavior.
			items.addElement(element);
		}
	}

	/**
	 * Filters all registered <code>PageItem</code>s that are not fully inside
	 * the vertical range of <code>r</code>; since they can not be easily selected they
	 * should not be included in the <code>Vector</code> that tracks all items.
	 *
	 * @param r Visible region.
	 */
	public static void removeOutsideRange(Rectangle r)
	{
		//-- Check all registered items
		if (items != null && !items.isEmpty())
		{
			// Walks backwards so removeElementAt does not shift indexes that are still to be
			// visited.
			for (int i = items.size() - 1; i >= 0; i--)
			{
				//-- Retrive the item and its top-most and bottom-most coordinate
				PageItem item = (PageItem)items.elementAt(i);
				// Touching an edge counts as outside. With r.y 0 and height 100, an item spanning
				// 0..50 is removed.
				int y1 = item.getTopLeft().y;
				int y2 = item.getBottomRight().y;

				//-- Not visible anymore if the top-most OR the bottom-most coordinate is outside
				//	 the range of the visible region
				if ((y1 <= r.y)
				|| (y1 >= r.y + r.height)
				|| (y2 <= r.y)
				|| (y2 >= r.y + r.height))
				{
					//-- Check if it is currently selected
					if (PageElement.selected == item)
					{
						PageElement.selected = null;
					}

					//-- Remove it
					items.removeElementAt(i);
				}
			}
		} else
		{
			// An empty registry always clears the selection.
			PageElement.selected = null;
		}
	}

	/**
	 * Returns the reference to the first item in this registry.
	 *
	 * @return Item as <code>PageItem</code> object.
	 */
	public static PageItem first()
	{
		//-- Do we have any?
		if (items != null && !items.isEmpty())
		{
			return (PageItem)items.elementAt(0);
		} else
		{
			return null;
		}
	}

	/**
	 * Returns the reference to the next item in this registry.
	 *
	 * @return Item as <code>PageItem</code> object.
	 */
	public static PageItem next()
	{
		//-- Do we have any at all?
		if (items != null && !items.isEmpty())
		{
			//-- Is there a selection?
			if (PageElement.selected != null)
			{
				//-- Do we have a next one?
				int index = items.indexOf(PageElement.selected);
				// At the last item, null is returned and the selection is kept; there is no
				// wrap-around.
				if (index != -1 && index != items.size() - 1)
				{
					// Moving also updates the selection shared by PageElement.
					PageElement.selected = (PageElement)items.elementAt(index + 1);
					return (PageItem)PageElement.selected;
				}
			}
			return null;
		} else
		{ //-- No items at all
			PageElement.selected = null;
			return null;
		}
	}

	/**
	 * Returns the reference to the previous item in this registry.
	 *
	 * @return Item as <code>PageItem</code> object.
	 */
	public static PageItem previous()
	{
		//-- Do we have any at all?
		if (items != null && !items.isEmpty())
		{
			//-- Is there a selection?
			if (PageElement.selected != null)
			{
				//-- Do we have a previous one?
				int index = items.indexOf(PageElement.selected);
				// At index 0, null is returned and the selection is kept; there is no wrap-around.
				if (index != -1 && index != 0)
				{
					PageElement.selected = (PageElement)items.elementAt(index - 1);
					return (PageItem)PageElement.selected;
				}
			}
			return null;
		} else
		{ //-- No items at all
			PageElement.selected = null;
			return null;
		}
	}
}
