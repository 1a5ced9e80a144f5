/*
 * Displays a paged text document on a canvas by keeping a vertical offset, and turns to the
 * neighbouring page when that offset passes a page edge. Key presses, menu commands and timer
 * ticks only set a view state and scroll mode and request a repaint. Paint then reads that state,
 * moves the offset or current page, draws, and usually returns the state to idle. Document and
 * page events drive loading: a timer redraws while pages arrive, and the full menu replaces the
 * lone cancel command when the first page end arrives. Search results from the find form, and the
 * marker registry's previous and next links, also steer where paint scrolls.
 */
package com.synevio.comp4me.docviewer;

import com.fenvedex.j2me.logging.Logger;
import com.fenvedex.j2megui.common.Closeable;
import com.fenvedex.j2megui.common.Navigator;
import com.fenvedex.j2megui.common.Point;
import com.fenvedex.j2megui.util.GraphicsUtils;
import com.siemens.mp.lcdui.Canvas;
import com.synevio.comp4me.ConfirmAlert;
import com.synevio.comp4me.FontCache;
import com.synevio.comp4me.Resources;
import com.synevio.j2me.util.Event;
import com.synevio.j2me.util.EventListener;
import com.synevio.j2me.util.EventSource;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;

public class DocumentViewer extends Canvas implements EventListener, CommandListener {
	
	private Image headlineIcon = null;
	
	private Ticker ticker = null;
	private Document document;
	private int canvasWidth = 0;
	private int pageCount = 0;
	private int canvasHeight = 0;
	/**
	 * Set while a paint runs, so an overlapping paint call returns at once instead of moving the
	 * offset a second time.
	 */
	private boolean painting = false;
	private Timer repaintTimer = null;
	private Timer scrollTimer = null;
	private TimerTask repaintTask = null;
	private TimerTask scrollTask = null;
	private FindForm searchScreen = null;
	private Command cancelCommand = null;
	private Command findCommand = null;
	private Command increaseFontCommand = null;
	private Command decreaseFontCommand = null;
	private Command autoScrollCommand = null;
	private Command fullScreenCommand = null;
	private Command gotoEndCommand = null;
	private Command gotoBeginCommand = null;
	private Command closeCommand = null;
	private Command quitCommand = null;	
	private com.siemens.mp.lcdui.Command navigateCommand = null;

	private boolean autoScrollStopped = true;
	/**
	 * Only y is used. It is the vertical translation of the page and is kept at 0 or below: 0
	 * shows the page top and -(bodyHeight - canvasHeight) shows its bottom.
	 */
	private Point position = new Point(0, 0);
	/**
	 * Auto-scroll speed from 0 to 5, raised by DOWN and lowered by UP while auto-scrolling. Higher
	 * values repaint, and so scroll, more often.
	 */
	private short scrollSpeed = 1;
	/**
	 * Tells the next paint what to do: 1 resets to the top, 2 scrolls up, 3 scrolls down, 4
	 * applies a search result, 5 draws only the message screen, 7 auto-scrolls down, and 6 leaves
	 * the offset as it is.
	 */
	private int viewState = 1;
	/**
	 * With 0, paint scrolls 12 pixels per step; with any other value it scrolls the canvas height
	 * minus 10.
	 */
	private int scrollMode = 0;
	private boolean fullScreen = false;
	private boolean highlightVisible = false;	
	private boolean menuInitialized = false;
	
	private static final String loadingLabel = Resources.getString("loading.label");
	private static final String pleaseWaitMessage = Resources.getString("pleaseWait.msg");
	/**
	 * Static, so every viewer shares it. It holds the text of the message screen and is switched
	 * between the loading and please-wait strings.
	 */
	private static String message = loadingLabel;
	
	private static Logger log = Logger.getLogger(DocumentViewer.class);
	
	public DocumentViewer(Document document) {
		if (document == null)
			throw new IllegalArgumentException("DocumentViewer requires Document as parameter!");
		
		this.document = document;
		setTitle(document.getName());
		// Registers before onLoad so that events raised during loading reach onEvent.
		document.addListener(this);
		viewState = 1;
		scrollMode = 0;
		fullScreen = false;
		
		ticker = new Ticker("");
		setTicker(ticker);
		headlineIcon = Resources.loadImage(Resources.getAppProperty("App-PDF-Headline-Icon"));		
		com.siemens.mp.lcdui.Displayable.setHeadlineIcon(this, headlineIcon);
		
		DocumentMarkerRegistry.clear();
		document.onLoad();
		
		// Only cancel is offered until a page end event arrives; initMenuCommands then swaps in
		// the full menu.
		initCancelCommand();	
		setCommandListener(this);
	}
	
    protected void paint(Graphics g) {
		int bodyHeight = 0;

		if (painting)
			return;

		if (viewState == 5) {
			showLoadingScreen(g);
			return;
		}		
    	
    	SearchSpan focusedMarker = null;
    	painting = true;
		highlightVisible = false;
    	
		canvasWidth = getWidth();
		canvasHeight = getHeight();
    	
		try {
			int scrollStep = 12;
			if (scrollMode != 0)
				scrollStep = getHeight() - 10;
			
			TextPage page = document.getCurrent();
	
			switch (viewState) {
			case 1:
				position.y = 0;
				break;
				
			case 2:
				if (page == null) {
					painting = false;
					return;
				}
				
				// A non-null previous marker takes the place of scrolling for this step, so the
				// offset is left unchanged.
				if (DocumentMarkerRegistry.previous() != null)
					break;
				
				position.y = position.y + scrollStep;
				// After the step, y equal to the step means the offset was 0 (the page top), so
				// the previous page is shown from its bottom. Example: a body of 480 with border
				// plus margin of 10 gives 500; on a 200-pixel canvas the offset becomes -300.
				if (position.y == scrollStep) {
					TextPage prevPage = (TextPage)page.getPrevSibling(page);
					if (prevPage != null) {
						bodyHeight = prevPage.getBodyHeight() + 2 * (page.getBorder() + page.getMargin());
						page = prevPage;
						document.setCurrent(page);
						DocumentMarkerRegistry.clear();
						
						if (bodyHeight > canvasHeight)
							position.y = (-bodyHeight + canvasHeight);
						else
							position.y = 0;
					} else { //gone max top, revert last scrollStep
						// There is no previous page, so the step is undone and the view stays at
						// the top.
						position.y = position.y - scrollStep;
						painting = false;
						return;
					}
				} else {
					// Clamps the offset at the page top.
					if (position.y > 0) 
						position.y = 0;
				}
				break;
				
			case 3:
			case 7:
				if (page == null) {
					painting = false;
					return;
				}
				
				// A non-null next marker likewise replaces the downward step.
				if (DocumentMarkerRegistry.next() != null)
					break;				
				
				position.y = position.y - scrollStep;
				bodyHeight = page.getBottomY() + 4;

				// The next page is shown when this page fits on screen, or when the offset was
				// already at the bottom limit before this step. Example: bottomY 496 gives 500,
				// and a 200 canvas puts the limit at -300. From -300 the step to -312 meets
				// -312+12 == -300 and turns the page; from -295 it reaches -307 and is clamped to
				// -300.
				if (bodyHeight < canvasHeight || position.y + scrollStep == -bodyHeight + canvasHeight) {
					TextPage nextPage = (TextPage)page.getNextSibling(page);
					if (nextPage != null) {
						page = nextPage;
						document.setCurrent(page);
						position.y = 0;
						DocumentMarkerRegistry.clear();						
					} else { // no further page, revert last scrollStep
						// On the last page the step is undone, auto-scroll ends and the state goes
						// idle. The frame is still drawn, because this only leaves the switch.
						position.y = position.y + scrollStep;
						painting = false;						
						stopAutoScroll();
						viewState = 6;
						break;
					}
				} else {
					if (position.y < -bodyHeight + canvasHeight)
						position.y = -bodyHeight + canvasHeight;
				}
				break;
				
			case 4:
				// searchScreen is created by the find command; until then this state draws without
				// moving.
				if (searchScreen == null)
					break;
				
				int result = searchScreen.getResult();
				// No result and not found both return to idle. A found match keeps state 4, so
				// each later paint in this state repeats the jump and the highlight.
				if (result == FindForm.RESULT_NONE) {
					viewState = 6;
				} else if (result == FindForm.RESULT_NOT_FOUND) {
					Navigator.showAlert(Resources.getString("application.title"), Resources.getString("textNotFound.msg"), 2000, AlertType.INFO);
					viewState = 6;
				} else if (result == FindForm.RESULT_FOUND) {
					page = searchScreen.getMatchItem();
					document.setCurrent(page);
		            updateTicker();
		            page.ensureLayout();

					int searchOffset = searchScreen.getMatchOffset();
					int searchLength = searchScreen.getSearchText().length();
					
					TextSpan matchRange = searchScreen.getMatchRange();
					// The match range is split off into its own span and painted with no Graphics
					// before its line Y is read. The visible highlight is drawn at the end of
					// paint.
					focusedMarker = matchRange.split();
					focusedMarker.setSearchStart(searchOffset);
					focusedMarker.setSearchLength(searchLength);

					focusedMarker.paint(null);
					int highlightY = focusedMarker.getLineY();
					
					int scrollCurrentY = position.y;
		            // The view jumps only when the match lies within 10 pixels of the top or 20 of
		            // the bottom, and then places it 20 pixels below the top, clamped to the page.
		            // Example: highlightY 450, offset 0 and clip 200 give -430; with bottomY 500
		            // and height 200 the limit is -300, so -300 is used.
		            if ((highlightY <= scrollCurrentY + 10) || (highlightY >= scrollCurrentY + g.getClipHeight() - 20)) {
		                position.y = -highlightY + 20;
		                
		            	if (position.y > 0)
		               		position.y = 0;
		               	else if (position.y < -page.getBottomY() + getHeight())
		               		position.y = -page.getBottomY() + canvasHeight;
		            }
					highlightVisible = true;
				}
				break;
			default:
				break;
				
			}
			
			updateTicker();
			
			// After this translation, the clip passed to the marker registry is in page
			// coordinates, so markers outside the visible band are dropped before the page draws.
			g.translate(0, position.y);
			document.setBaseLine(new Point(0, 0), new Point(canvasWidth, 0));
			DocumentMarkerRegistry.removeOutsideRange(GraphicsUtils.getClip(g));
			document.paint(g);
			
			// Auto-scroll and search states persist, so the timer and later paints keep acting on
			// them. Every other state returns to idle.
			if (viewState != 4 && viewState != 7)
				viewState = 6;
			
			// The center key shows the back icon only while a page element is selected, and is not
			// touched in full screen.
			if (PageElement.selected != null)
				showCenterKeyIcon();
			else
				hideCenterKeyIcon();
			
			// Drawn after the document so the highlight lies over the page text.
			if (highlightVisible) {
				if (focusedMarker != null)
					focusedMarker.paint(g);
			}
			
		} catch (Exception e) {
			// a failed frame is skipped
		}
		
		// Clears the guard after a normal frame or a swallowed exception; the early returns above
		// clear it themselves.
		painting = false;
    }
    
    /**
     * Fills the canvas grey and draws the current message a third of the way down. It is used
     * while loading, changing font size or closing.
     */
    private void showLoadingScreen(Graphics g) {
		g.setColor(0xcccccc);
    	g.fillRect(0, 0, getWidth(), getHeight());
    	g.setColor(0x000000);

    	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    	g.setFont(font);
    	g.drawString(message, getWidth() / 2, getHeight() / 3, Graphics.HCENTER | Graphics.TOP);    	
    }

    private void showCenterKeyIcon() {
    	if (!fullScreen)
    		setCenterKeyIcon(Resources.backIcon);
    }
    
    private void hideCenterKeyIcon() {
    	if (!fullScreen)
    		setCenterKeyIcon(' ');
    } 
    
    private void initCancelCommand() {
		cancelCommand = new com.siemens.mp.lcdui.Command(Resources.getString("cancel.label"), Command.BACK, 10, Resources.cancelIcon);
		addCommand(cancelCommand);    	
    }
    
    /**
     * Removes the cancel command and adds the full menu; onEvent calls this once.
     */
    private void initMenuCommands() {
    	removeCommand(cancelCommand);
    	
		findCommand = new Command(Resources.getString("find.label"), Command.ITEM, 10);
		addCommand(findCommand);
		
		increaseFontCommand = new Command(Resources.getString("increaseFontSize.label"), Command.SCREEN, 20);
		addCommand(increaseFontCommand);

		decreaseFontCommand = new Command(Resources.getString("decreaseFontSize.label"), Command.SCREEN, 30);
		addCommand(decreaseFontCommand);
			
		autoScrollCommand = new Command(Resources.getString("autoScroll.label"), Command.SCREEN, 40);
		addCommand(autoScrollCommand);
		
		fullScreenCommand = new Command(Resources.getString("fullScreen.label"), Command.SCREEN, 50);
		addCommand(fullScreenCommand);
				  
		gotoEndCommand = new Command(Resources.getString("gotoEnd.label"), Command.SCREEN, 60);
		addCommand(gotoEndCommand);
		
		gotoBeginCommand = new Command(Resources.getString("gotoBegin.label"), Command.SCREEN, 70);
		addCommand(gotoBeginCommand);

		closeCommand = new Command(Resources.getString("closeDocument.label"), Command.BACK, 80);
		addCommand(closeCommand);
		
		quitCommand = new Command(Resources.getString("quit.label"), Command.EXIT, 90);
		addCommand(quitCommand);
    }
    
    /**
     * Dropping both the timer and the task makes the next auto-scroll command build them anew.
     */
    private void stopAutoScroll() {
    	if (scrollTimer != null) {
    		scrollTimer.cancel();
    		scrollTimer = null;
    		scrollTask = null;
    	}
    	
    	autoScrollStopped = true;
    }
	
	public synchronized void commandAction(final Command c, Displayable d) {
		// Any command first ends auto-scroll, so the branches below start from the idle state.
		if (viewState == 7) {
			viewState = 6;
			stopAutoScroll();
		}
		
		if (c == closeCommand || c == cancelCommand) {
			// The listener is removed so no further command runs while closing. The please-wait
			// screen is drawn at once through serviceRepaints before the document is cancelled.
			setCommandListener(null);
			viewState = 5;
			DocumentViewer.message = pleaseWaitMessage;
			repaint();
			serviceRepaints();
			closeDocument();
            Navigator.clear();
		} else if (c == quitCommand) {
			// Confirming the alert closes the MIDlet; declining leaves the viewer as it is.
			Navigator.push(new ConfirmAlert(Resources.getString("quit.label"), Resources.getString("areYouSure.label"),
					null, AlertType.CONFIRMATION, Resources.getString("yes.label"), Resources.getString("no.label")) {
				protected void onConfirm() {
                    ((Closeable) Navigator.getMidlet()).close();
                }
			});
		} else if (c == gotoEndCommand) {
			gotoEnd();
			repaint();
			serviceRepaints();
        } else if (c == gotoBeginCommand) {
        	gotoBegin();
        	repaint();
			serviceRepaints();
        } else if (c == findCommand) {
			// The find form is built once and reused. State 4 makes the next paint read its
			// result.
			if (searchScreen == null) {
				searchScreen = new FindForm("", document);
			}
			viewState = 4;			
			Navigator.push(searchScreen);
        } else if (c == navigateCommand) {
        	if (PageElement.selected != null)
        		((PageItem)PageElement.selected).open();
        	
    		repaint();	
        } else if (c == fullScreenCommand) {
        	toggleFullScreen();
        	repaint();
        } else if (c == autoScrollCommand) {
        	// Each repaint in state 7 runs the scroll-down branch of paint, with the 12-pixel step
        	// because scrollMode is 0.
        	scrollMode = 0;
        	viewState = 7;
        	scrollSpeed = 2;
        	autoScrollStopped = false;
        	if (scrollTask == null) {
	        	// The task ticks every 300 ms and repaints when its countdown, reset to 5, falls
	        	// to scrollSpeed or below. Example: at speed 2 the countdown goes 4, 3, 2, so it
	        	// repaints every third tick (900 ms). At speed 4 or 5 it repaints every tick; at
	        	// 0, every fifth.
	        	scrollTask = new TimerTask() {
	        		private short tickCount = 5;
	        		
	    			public void run() {
		    			// The task ends itself once the state leaves auto-scroll or the canvas is
		    			// no longer shown.
		    			if (viewState != 7 || !DocumentViewer.this.isShown()) {
		    				if (scrollTimer != null) {
		    					scrollTimer.cancel();
		    					scrollTimer = null;
		    					scrollTask = null;
		    				}
		    				autoScrollStopped = true;
		    			}
	    				
	    				if (!autoScrollStopped) {
	    					--tickCount;
	    					
	    					// a higher speed repaints after fewer ticks
	    					if (tickCount <= scrollSpeed) {
		    					repaint();
		    					serviceRepaints();
		    					
		    					tickCount = 5;
	    					}
	    				}
	    			}
	    		};
        	}
        	if (scrollTimer == null) {
        		scrollTimer = new Timer();
        		scrollTimer.scheduleAtFixedRate(scrollTask, 0, 300);
        	}
        } else if (c == increaseFontCommand) {
        	DocumentViewer.message = loadingLabel;
        	viewState = 5;
			repaint();
			serviceRepaints();
			
        	FontCache fc = FontCache.getInstance();
        	// The loading screen is drawn first. A false result means there is no further font
        	// step and plays a warning. The current page is laid out again and the view returns to
        	// its top.
        	if (!fc.increaseStep())
				Navigator.playSound(AlertType.WARNING);
        	DocumentMarkerRegistry.clear();
			document.invalidate();
			document.getCurrent().ensureLayout();
			
        	position.y = 0;
        	viewState = 6;
        	repaint();
        } else if (c == decreaseFontCommand) {
        	DocumentViewer.message = loadingLabel;
        	viewState = 5;
			repaint();
			serviceRepaints();
			
        	FontCache fc = FontCache.getInstance();
        	if (!fc.decreaseStep())
				Navigator.playSound(AlertType.WARNING);
        	DocumentMarkerRegistry.clear();
			document.invalidate();
			document.getCurrent().ensureLayout();
			
        	position.y = 0;
	    	viewState = 6;
	    	repaint();
        }
    }
	
	public void keyPressed(int key) {
		// Game actions are checked first and each of their cases returns, so the number-key cases
		// run only for keys whose game action is not DOWN, UP or FIRE.
		switch (getGameAction(key)) {
		case DOWN:
			if (viewState == 7) {
	        	if (scrollSpeed >= 5)
	        		scrollSpeed = 5;
	        	else
	        		scrollSpeed += 1;
			} else {
				setNavigation(0, 3, 0);
				repaint();
				serviceRepaints();
			}
			return;
			
		case UP:
			if (viewState == 7) {
	        	// UP at speed 0 ends auto-scroll; at any higher speed it slows by one.
	        	if (scrollSpeed <= 0) {
	        		viewState = 6;
	    			stopAutoScroll();
	        	} else {
	        		scrollSpeed -= 1;
	        	}
			} else {
				setNavigation(0, 2, 0);
				repaint();	
				serviceRepaints();
			}
			return;
			
		case FIRE:
			if (viewState == 7) {
				stopAutoScroll();
			} else if (PageElement.selected != null) {
				PageItem selected = (PageItem)PageElement.selected; 
				selected.open();
			}
			
			// FIRE always leaves the viewer idle, whether it stopped auto-scroll or opened the
			// selected item.
			viewState = 6;
			return;
        }

		switch (key) {
		case KEY_NUM8:
			setNavigation(0, 3, 0);
			repaint();
			return;
			
		case KEY_NUM9:
			// Keys 9 and 3 scroll by nearly a screen; keys 8 and 2 scroll by the small step.
			setNavigation(1, 3, 0);
			repaint();
			return;
	
		case KEY_NUM2:
			setNavigation(0, 2, 0);
			repaint();
			return;

		case KEY_NUM3:
			setNavigation(1, 2, 0);
			repaint();
			return;

		case KEY_STAR:
			toggleFullScreen();
        	repaint();
			return;
			
		case KEY_NUM0:
			gotoEnd();
        	repaint();
        	return;
        	
		case KEY_NUM1:
        	gotoBegin();
        	repaint();
	    	return;
		}
	}
	
    protected void keyRepeated(int key) {
    	super.keyRepeated(key);
		// Held UP or DOWN keys keep scrolling by the small step. Unlike keyPressed, this does not
		// check for auto-scroll.
		switch (getGameAction(key)) {
		case DOWN:
			setNavigation(0, 3, 0);
			repaint();
			return;
		case UP:
			setNavigation(0, 2, 0);
			repaint();	
			return;
        }
    }
	
	private void gotoBegin() {
		document.setCurrent((TextPage)document.getFirstChild());
		position.y = 0;
		DocumentMarkerRegistry.clear();
		viewState = 6;
	}
	
	private void gotoEnd() {
		TextPage page = (TextPage)document.getLastChild();
		// A last page that is not closed is skipped in favour of the one before it; if there is no
		// earlier page, nothing changes. The bottom offset uses canvasHeight from the last paint.
		if (!page.isClosed()) {
			PageElement prev = page.getPrevSibling(page);
			if (prev == null)
				return;
			page = (TextPage)prev;
		}
		
		document.setCurrent(page);
		int bodyHeight = page.getBottomY() + 4;
		if (bodyHeight > canvasHeight)
			position.y = (-bodyHeight + canvasHeight);
		else
			position.y = 0;
		
		DocumentMarkerRegistry.clear();
		viewState = 6;
	}
	
	private void toggleFullScreen() {
		fullScreen = !fullScreen;
		
		setFullScreenMode(fullScreen);
		viewState = 6;
	}
	
	// elementSelection is not used
	private void setNavigation(int scrollMode, int state, int elementSelection) {
		this.scrollMode = scrollMode;
		this.viewState = state;
	}
	
	private void stopRepaintTimer() {
		if (repaintTimer != null) {
			repaintTimer.cancel();
			repaintTimer = null;
			repaintTask = null;
		}
	}
	
	private void closeDocument() {
		document.cancel();		
	}

	private void abortLoading(String msg) {
		// Any Throwable from the teardown is caught and ignored, so later steps after a failing
		// one do not run.
		try {
			stopAutoScroll();
			stopRepaintTimer();
			document.dispose();
			FontCache.getInstance().reset();
		} catch (Throwable t) {}
	}

	public void onEvent(EventSource source, Event event) {
		if (source instanceof Document) {
			Document d = (Document)source;
			
			if (event instanceof DocumentBase) {
				// ignored
			} else if (event instanceof LoadingPage) {
				// While a page loads, a timer redraws every 800 ms so that content appears as it
				// arrives.
				viewState = 6;
				repaintTimer = new Timer();
				repaintTask = new TimerTask() {
	    			public void run() {
	    				redraw();
	    			}
	    		};
				repaintTimer.scheduleAtFixedRate(repaintTask, 0, 800);
			} else if (event instanceof ParseErrorEvent) {
            	// A parse error tears down loading unless the document state is 1, then leaves
            	// this screen and shows an error alert for 5 seconds.
            	if (d.getState() != 1)
            		abortLoading("Parser Error");
            	
                Navigator.pop();
                Navigator.showAlert(Resources.getString("error.label"), Resources.getString("fileLoadError.msg"), 5000, AlertType.ERROR);
			} else if (event instanceof PlaceholderElement) {
				abortLoading("Abort");
			} else if (event instanceof ElementRef) {
				// A new page stops the loading redraws. The viewer listens to that page for its
				// result and end events and refreshes the page counter.
				stopRepaintTimer();
				((TextPage)((ElementRef)event).getElement()).addListener(this);
				updateTicker();
			}
		} else if (source instanceof TextPage) {
			TextPage tp = (TextPage)source;
			
			if (event instanceof ResultEvent) {
				// Only results for the page being shown cause a redraw.
				if (tp == document.getCurrent()) {
					redraw();
				}
			} else if (event instanceof EndMarker) {
				// At a page's end the viewer stops listening to it and redraws if it is the shown
				// page or no page is set. The first such end also adds the full menu.
				tp.removeListener(this);
				TextPage current = document.getCurrent();
				
				if (current == null || tp == current)
					redraw();

				if (!menuInitialized) {
					menuInitialized = true;
					initMenuCommands();
				}
			}
		}
	}
	
	private void redraw() {
		viewState = 6;
		repaint();
		serviceRepaints();
	}

	/**
	 * Shows the page position as index plus one over the sibling count; for example, index 2 of 12
	 * gives "3/12". The ticker is left unchanged in full screen.
	 */
	private void updateTicker() {
		LayoutNode page = document.getCurrent();
		
    	if (page != null) {
    		pageCount = page.getSiblingCount();
	    	if (!fullScreen) {
	    		ticker.setString(new StringBuffer().append(page.indexOfChild(page) + 1).append("/").append(pageCount).toString());
	    		setTicker(ticker);
	    	}
    	}		
    }
}
