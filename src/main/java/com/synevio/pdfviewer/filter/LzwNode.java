package com.synevio.pdfviewer.filter;

import com.synevio.j2me.util.ObjectHashMap;
import com.synevio.j2me.util.ObjectMap;

/**
 * Trie node for LzwDictionary. Each child is keyed by the next byte of a sequence, and code holds
 * the dictionary code of the sequence that ends at this node.
 */
class LzwNode {
  private ObjectMap children;

  private long               code;

  public LzwNode() {
    children = new ObjectHashMap();
  }

  public void addChild(byte index, LzwNode node) {
    children.put(new Byte(index), node);
  }

  public LzwNode getChild(byte index) {
    return (LzwNode) children.get(new Byte(index));
  }

  public void setCode(long code) {
    this.code = code;
  }
}
