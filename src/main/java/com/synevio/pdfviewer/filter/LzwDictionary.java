package com.synevio.pdfviewer.filter;

import com.synevio.j2me.util.ObjectHashMap;
import com.synevio.j2me.util.ObjectMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Decoder-side LZW table: a byte tree plus a code-to-bytes map. Feeding decoded bytes through
 * writeByte rebuilds the entries in the order the encoder made them.
 */
class LzwDictionary {
  private ObjectMap codeTable;

  private LzwNode rootNode; // Dictionary tree

  private ByteArrayOutputStream buffer; // Used to store the current byte
                                        // sequence.

  private long nextCode;

  private int codeSize;

  public LzwDictionary() {
    codeTable = new ObjectHashMap();

    rootNode = new LzwNode();
    buffer = new ByteArrayOutputStream();

    // Codes 256 and 257 are taken by clear-table and end-of-data, so the first learned code is
    // 258.
    nextCode = 258;
    codeSize = 9;

    // The initial LZW table will contain codes for every value of a single byte word.
    for (long i = 0; i < 256; i++) {
      LzwNode child = new LzwNode();

      child.setCode(i);
      rootNode.addChild((byte) i, child);

      codeTable.put(new Long(i), new byte[] {(byte) i});
    }
  }

  public byte[] lookup(long code) {
    return (byte[]) codeTable.get(new Long(code));
  }

  public void writeBytes(byte[] b) throws IOException {
    for (int i = 0; i < b.length; i++) {
      writeByte(b[i]);
    }
  }

  /**
   * Appends b to the current sequence. If the tree has no such path, the sequence gets the next
   * code and the buffer restarts at b. Example: with A buffered in a fresh table, writing B stores
   * AB as 258 and leaves B.
   */
  public void writeByte(byte b) throws IOException {
    buffer.write(b);

    // toByteArray returns a fresh copy, so the array stored in codeTable is not changed by later
    // writes to buffer.
    byte[] byteSequence = buffer.toByteArray();

    LzwNode parentNode = null;
    LzwNode currentNode = rootNode;
    boolean newNodeRequired = false;

    // Traverse the dictionary tree following the current bytes.
    // If a child node doesn't exist for a certain byte then create it.
    for (int i = 0; i < byteSequence.length && currentNode != null; i++) {
      parentNode = currentNode;
      currentNode = currentNode.getChild(byteSequence[i]);

      if (currentNode == null) {
        newNodeRequired = true;

        currentNode = new LzwNode();

        parentNode.addChild(byteSequence[i], currentNode);
      }
    }

    if (newNodeRequired) {
      long currentBytesCode = nextCode++;

      currentNode.setCode(currentBytesCode);
      codeTable.put(new Long(currentBytesCode), byteSequence);

      buffer.reset();
      buffer.write(b); // Reset the byte buffer with the current byte
      updateCodeSize();
    }
  }

  public long getNextCode() {
    return nextCode;
  }

  private void updateCodeSize() {
    if (nextCode >= 2048) {
      codeSize = 12;
    } else if (nextCode >= 1024) {
      codeSize = 11;
    } else if (nextCode >= 512) {
      codeSize = 10;
    } else {
      codeSize = 9;
    }
  }

  /**
   * Clears only the current sequence; learned codes stay.
   */
  public void reset() {
    buffer.reset();
  }
}
