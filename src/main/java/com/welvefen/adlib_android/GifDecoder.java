/*
 * Decodes an animated GIF from an input stream into full-size RGB_565 bitmaps, each with its
 * delay. read resets state, then readHeader parses the screen descriptor and global colour table,
 * and readContents walks the block stream, reading extensions and LZW-decoding each image onto a
 * canvas built from earlier frames according to the previous frame's disposal method. All readers
 * share the input stream, the block buffer and the status field, and any reader that meets bad
 * data sets status to 1, which ends the loops. After read, getFrameCount, getFrame, getDelay and
 * nextFrame expose the decoded frames.
 */
package com.welvefen.adlib_android;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

public final class GifDecoder {
   protected int backgroundIndex;
   protected int pixelAspect;
   /**
    * Holds one data sub-block; 256 bytes covers the largest length a single length byte can
    * announce, 255.
    */
   protected byte block[] = new byte[256];
   protected int blockSize;
   protected int delay;
   protected int disposalMethod;
   protected int frameLeft;
   protected int frameTop;
   protected int frameWidth;
   protected int frameHeight;
   protected int lastLeft;
   protected int lastTop;
   protected int lastWidth;
   protected int lastHeight;
   protected Bitmap currentFrame;
   protected boolean interlace;
   protected int transparentIndex;
   protected int frameCount;
   /**
    * Decoded GifFrame entries in stream order, recreated on every read call.
    */
   protected Vector frames;
   protected int[] globalColorTable;
   protected int[] localColorTable;
   /**
    * The local table when the current image has one, otherwise the global table.
    */
   protected int[] activeColorTable;
   protected int loopCount;
   protected int width;
   protected int height;
   protected boolean hasGlobalColorTable;
   protected boolean hasLocalColorTable;
   protected int globalColorSize;
   protected int localColorSize;
   protected int backgroundColor;
   protected int previousBackground;
   // 0 = ok, 1 = format error, 2 = no input stream
   protected int status;
   protected InputStream input;
   protected int currentFrameIndex;
   protected Bitmap previousFrame;
   protected boolean hasTransparency;
   /**
    * Colour indices of the current image, frameWidth times frameHeight of them; reused between
    * frames and only ever grown.
    */
   protected byte pixelIndices[];
   /**
    * Disposal method of the frame drawn last, which decides how the next frame's canvas starts.
    */
   protected int lastDisposal;
   /**
    * LZW string table: the prefix code and last byte for each code, with 4096 entries covering
    * every 12-bit code. pixelStack holds one decoded string in reverse order.
    */
   protected short[] prefixes;
   protected byte[] suffixes;
   protected byte[] pixelStack;

   public GifDecoder() {
      this.loopCount = 1;
      this.currentFrameIndex = 0;
      this.blockSize = 0;
      this.disposalMethod = 0;
      this.lastDisposal = 0;
      this.hasTransparency = false;
      this.delay = 0;
   }

   /**
    * XORs each char in place with one of five keys chosen by its index modulo 5, then returns the
    * interned result.
    */
   private static String decodeString(char[] chars) {
      int j = 0;
      for(int k = chars.length; k > j; ++j) {
         char c = chars[j];
         switch(j % 5) {
         case 0:
            chars[j] = (char)(c ^ 10);
            break;
         case 1:
            chars[j] = (char)(c ^ 92);
            break;
         case 2:
            chars[j] = (char)(c ^ 7);
            break;
         case 3:
            chars[j] = (char)(c ^ 65);
            break;
         default:
            chars[j] = (char)(c ^ 12);
         }
      }

      String str = new String(chars);
      return str.intern();
   }

   /**
    * A string shorter than two chars has its first char XORed with 12 before decodeString runs;
    * longer strings pass through unchanged.
    */
   private static char[] stringToChars(String str) {
      char[] chars = str.toCharArray();
      if(chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 12);
      }

      return chars;
   }

   private boolean hasError() {
      return this.status != 0;
   }

   /**
    * Reads ncolors RGB triples into an opaque ARGB table, so bytes 255, 0, 0 become 0xFFFF0000.
    * The table always has 256 entries, so any 8-bit index is in range, and entries past ncolors
    * stay 0, which compositing treats as transparent. A short read sets status 1 and returns null.
    */
   private int[] readColorTable(int ncolors) {
      int nBytes = 3 * ncolors;
      int[] tab = null;
      byte[] c = new byte[nBytes];
      int n = 0;

      try {
         int count;
         // read may return fewer bytes than asked for, so this loops until the table is full or
         // the stream ends.
         while(n < nBytes && (count = this.input.read(c, n, nBytes - n)) != -1) {
            n += count;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         if(n < nBytes) {
            this.status = 1;
         } else {
            tab = new int[256];
            int i = 0;
            int j = 0;

            while(i < ncolors) {
               int r = c[j++] & 255;
               int g = c[j++] & 255;
               int b = c[j++] & 255;
               tab[i++] = -16777216 | r << 16 | g << 8 | b;
            }
         }
      } catch (Exception e) {
         throw e;
      }

      return tab;
   }

   /**
    * Returns one byte as 0 to 255, or -1 at end of stream without setting status; only an
    * exception sets status 1.
    */
   private int readByte() {
      int curByte = 0;

      try {
         curByte = this.input.read();
      } catch (Exception e) {
         this.status = 1;
      }

      return curByte;
   }

   /**
    * Reads one sub-block, a length byte followed by that many bytes, into block and returns the
    * count read. A length of 0 ends a block sequence. At end of stream blockSize is -1, so callers
    * that loop while blockSize > 0 stop as well.
    */
   private int readBlock() {
      this.blockSize = this.readByte();
      int n = 0;

      if(this.blockSize > 0) {
         try {
            int count;
            while(n < this.blockSize) {
               count = this.input.read(this.block, n, this.blockSize - n);
               if(count == -1) {
                  break;
               }

               n += count;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         try {
            if(n < this.blockSize) {
               this.status = 1;
            }
         } catch (Exception e) {
            throw e;
         }
      }

      return n;
   }

   /**
    * Dispatches on each introducer byte until the trailer (59) or an error; an unknown introducer
    * sets status 1.
    */
   private void readContents() {
      boolean done = false;

      while(!done && !this.hasError()) {
         int code = this.readByte();
         switch(code) {
         case 0:
            break;
         case 33:
            code = this.readByte();
            switch(code) {
            // Graphic control extension: its disposal, transparency and delay apply only to the
            // next image and are reset once that image is stored.
            case 249: {
               this.readByte();
               int packed = this.readByte();
               // Disposal sits in bits 2 to 4, so packed 0x09 gives disposal 2 with transparency
               // on. An unspecified disposal of 0 is treated as 1, which keeps the frame.
               this.disposalMethod = (packed & 28) >> 2;
               if(this.disposalMethod == 0) {
                  this.disposalMethod = 1;
               }

               this.hasTransparency = (packed & 1) != 0;
               // The delay field counts hundredths of a second, so multiplying by 10 gives
               // milliseconds.
               this.delay = this.readShort() * 10;
               this.transparentIndex = this.readByte();
               this.readByte();
               break;
            }
            case 255: {
               this.readBlock();
               String app = "";

               // The first eleven bytes of an application block hold its identifier; only a match
               // with strings[1] is read for a loop count, and any other block is skipped.
               for(int i = 0; i < 11; ++i) {
                  app = app + (char)this.block[i];
               }

               if(app.equals(strings[1])) {
                  this.readNetscapeExtension();
               } else {
                  this.skipBlock();
               }
               break;
            }
            default:
               this.skipBlock();
            }
            break;
         case 44: {
            this.frameLeft = this.readShort();
            this.frameTop = this.readShort();
            this.frameWidth = this.readShort();
            this.frameHeight = this.readShort();
            // Negative values come from readShort at end of stream, and the product check keeps
            // npix from overflowing an int.
            if(this.frameLeft < 0 || this.frameTop < 0 || this.frameWidth < 0 || this.frameHeight < 0
                  || (long)this.frameWidth * this.frameHeight > Integer.MAX_VALUE) {
               this.status = 1;
               break;
            }

            int packed = this.readByte();
            this.hasLocalColorTable = (packed & 128) != 0;
            this.interlace = (packed & 64) != 0;
            // The table holds 2 to the power (field + 1) colours, so field 0 gives 2 and field 7
            // gives 256.
            this.localColorSize = 2 << (packed & 7);
            if(this.hasLocalColorTable) {
               this.localColorTable = this.readColorTable(this.localColorSize);
               this.activeColorTable = this.localColorTable;
            } else {
               this.activeColorTable = this.globalColorTable;
               // When the background index is also the transparent index, the colour used to clear
               // under disposal 2 becomes 0.
               if(this.backgroundIndex == this.transparentIndex) {
                  this.backgroundColor = 0;
               }
            }

            if(this.activeColorTable == null) {
               this.status = 1;
            }

            int save = 0;
            if(!this.hasError() && this.hasTransparency) {
               if(this.transparentIndex < 0 || this.transparentIndex >= this.activeColorTable.length) {
                  this.status = 1;
               } else {
                  save = this.activeColorTable[this.transparentIndex];
                  // Zeroing the transparent entry makes its pixels skipped during compositing. The
                  // saved colour is put back once the frame is stored, because the global table is
                  // shared with later images.
                  this.activeColorTable[this.transparentIndex] = 0;
               }
            }

            if(this.hasError()) {
               break;
            }

            boolean flag = AdConfig.flag;
            int npix = this.frameWidth * this.frameHeight;
            if(this.pixelIndices == null || this.pixelIndices.length < npix) {
               this.pixelIndices = new byte[npix];
            }

            if(this.prefixes == null) {
               this.prefixes = new short[4096];
            }

            if(this.suffixes == null) {
               this.suffixes = new byte[4096];
            }

            if(this.pixelStack == null) {
               this.pixelStack = new byte[4097];
            }

            // LZW-decode the image data into pixelIndices
            int data_size = this.readByte();
            // Minimum code sizes above 11 would let codes run past the 4096-entry tables.
            if(data_size < 0 || data_size > 11) {
               this.status = 1;
               break;
            }

            // For data_size 8, clear is 256, the end code is 257, the first free code is 258, and
            // codes start at 9 bits with mask 511.
            int clear = 1 << data_size;
            int end_of_information = clear + 1;
            int available = clear + 2;
            int old_code = -1;
            int code_size = data_size + 1;
            int code_mask = (1 << code_size) - 1;

            if(flag) {
               ++AdLog.logCount;
            }

            for(code = 0; code < clear; ++code) {
               this.prefixes[code] = 0;
               this.suffixes[code] = (byte)code;
            }

            int datum = 0;
            int bits = 0;
            int count = 0;
            int sourceIndex = 0;
            int top = 0;
            int first = 0;
            int pi = 0;
            int i = 0;

            // Each pass emits one pixel from pixelStack. When the stack is empty, bytes are pulled
            // from sub-blocks into datum until a whole code is available, and that code is then
            // decoded onto the stack.
            while(i < npix) {
               if(top == 0) {
                  if(bits < code_size) {
                     if(count == 0) {
                        count = this.readBlock();
                        if(count <= 0) {
                           break;
                        }

                        sourceIndex = 0;
                     }

                     datum += (this.block[sourceIndex] & 255) << bits;
                     bits += 8;
                     ++sourceIndex;
                     --count;
                     continue;
                  }

                  code = datum & code_mask;
                  datum >>= code_size;
                  bits -= code_size;
                  // A code beyond the next free slot cannot be valid, so decoding stops there, as
                  // it does at the end code.
                  if(code > available || code == end_of_information) {
                     break;
                  }

                  if(code == clear) {
                     code_size = data_size + 1;
                     code_mask = (1 << code_size) - 1;
                     available = clear + 2;
                     old_code = -1;
                     continue;
                  }

                  if(old_code == -1) {
                     this.pixelStack[top++] = this.suffixes[code];
                     old_code = code;
                     first = code;
                     continue;
                  }

                  int in_code = code;
                  // A code equal to the next free slot names the string being defined right now:
                  // the previous string plus its own first byte.
                  if(code == available) {
                     this.pixelStack[top++] = (byte)first;
                     code = old_code;
                  }

                  // Walks the prefix chain pushing suffixes, so the string lands on the stack last
                  // byte first and pops out in order.
                  while(code > clear) {
                     this.pixelStack[top++] = this.suffixes[code];
                     code = this.prefixes[code];
                  }

                  first = this.suffixes[code] & 255;
                  if(available >= 4096) {
                     break;
                  }

                  this.pixelStack[top++] = (byte)first;
                  this.prefixes[available] = (short)old_code;
                  this.suffixes[available] = (byte)first;
                  ++available;
                  // When the next free code reaches a power of two, the code width grows:
                  // available 512 with mask 511 gives 10 bits and mask 1023. Width stops growing
                  // at 12 bits.
                  if((available & code_mask) == 0 && available < 4096) {
                     ++code_size;
                     code_mask += available;
                  }

                  old_code = in_code;
               }

               --top;
               this.pixelIndices[pi++] = this.pixelStack[top];
               ++i;
            }

            // Pixels the stream did not supply get index 0.
            for(i = pi; i < npix; ++i) {
               this.pixelIndices[i] = 0;
            }

            // Consumes the rest of the image's sub-blocks up to the zero-length terminator.
            this.skipBlock();
            if(!this.hasError()) {
               ++this.frameCount;
               this.currentFrame = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
               int[] dest = new int[this.width * this.height];
               // The canvas starts at 0 and is then built from the previous frame according to
               // that frame's disposal: 1 keeps it, 2 keeps it but clears its rectangle, and 3
               // goes back to the frame before it.
               if(this.lastDisposal > 0) {
                  if(this.lastDisposal == 3) {
                     // frameCount already includes this frame, so for the fourth frame n is 2 and
                     // getFrame(1), the second frame, is restored. For earlier frames there is
                     // nothing to restore, and the canvas stays blank.
                     int n = this.frameCount - 2;
                     if(n > 0) {
                        this.previousFrame = this.getFrame(n - 1);
                     } else {
                        this.previousFrame = null;
                     }
                  }

                  if(this.previousFrame != null) {
                     this.previousFrame.getPixels(dest, 0, this.width, 0, 0, this.width, this.height);
                     if(this.lastDisposal == 2) {
                        int c = 0;
                        // The cleared area is 0 when the current frame has transparency, otherwise
                        // the previous frame's background colour.
                        if(!this.hasTransparency) {
                           c = this.previousBackground;
                        }

                        for(int row = 0; row < this.lastHeight; ++row) {
                           int lastLine = this.lastTop + row;
                           if(lastLine >= this.height) {
                              break;
                           }

                           int n = lastLine * this.width + this.lastLeft;

                           // row_end stops at the end of the canvas row, so a rectangle reaching
                           // past the right edge does not spill into the next row.
                           for(int row_end = Math.min(n + this.lastWidth, (lastLine + 1) * this.width); n < row_end; ++n) {
                              dest[n] = c;
                           }
                        }
                     }
                  }
               }

               int pass = 1;
               int inc = 8;
               int pb = 0;

               // row counts source rows in stream order. For interlaced images, line maps them
               // onto passes that start at rows 0, 4, 2 and 1 with steps of 8, 8, 4 and 2, so with
               // frameHeight 10 the rows come out as 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
               for(int row = 0; row < this.frameHeight; ++row) {
                  int line = row;
                  if(this.interlace) {
                     if(pb >= this.frameHeight) {
                        ++pass;
                        switch(pass) {
                        case 2:
                           pb = 4;
                           break;
                        case 3:
                           pb = 2;
                           inc = 4;
                           break;
                        case 4:
                           pb = 1;
                           inc = 2;
                        }
                     }

                     line = pb;
                     pb += inc;
                  }

                  line += this.frameTop;
                  if(line < this.height) {
                     int k = line * this.width;
                     int dx = k + this.frameLeft;
                     int dlim = dx + this.frameWidth;
                     // Clips the copy to the canvas row; rows below the canvas are already skipped
                     // by the height check.
                     if(k + this.width < dlim) {
                        dlim = k + this.width;
                     }

                     int sx = this.frameWidth * row;
                     while(dx < dlim) {
                        int index = this.pixelIndices[sx++] & 255;
                        int colour = this.activeColorTable[index];
                        // A colour of 0 means transparent or unset, so the canvas pixel beneath
                        // stays. Opaque black is 0xFF000000 and is still drawn.
                        if(colour != 0) {
                           dest[dx] = colour;
                        }

                        ++dx;
                     }
                  }
               }

               // RGB_565 stores no alpha, so the finished frame is opaque.
               this.currentFrame = Bitmap.createBitmap(dest, this.width, this.height, Bitmap.Config.RGB_565);
               this.frames.addElement(new GifFrame(this.currentFrame, this.delay));
               if(this.hasTransparency) {
                  this.activeColorTable[this.transparentIndex] = save;
               }

               // Keeps this frame's disposal and rectangle for composing the next frame, and
               // clears the values that apply to one image only.
               this.lastDisposal = this.disposalMethod;
               this.lastLeft = this.frameLeft;
               this.lastTop = this.frameTop;
               this.lastWidth = this.frameWidth;
               this.lastHeight = this.frameHeight;
               this.previousFrame = this.currentFrame;
               this.previousBackground = this.backgroundColor;
               this.disposalMethod = 0;
               this.hasTransparency = false;
               this.delay = 0;
               this.localColorTable = null;
            }
            break;
         }
         case 59:
            done = true;
            break;
         default:
            this.status = 1;
         }
      }

   }

   /**
    * Reads the six-byte signature, which must start with strings[0], and then the logical screen
    * descriptor. A flagged global colour table is read too, and it supplies backgroundColor.
    */
   private void readHeader() {
      String id = "";

      for(int i = 0; i < 6; ++i) {
         id = id + (char)this.readByte();
      }

      if(!id.startsWith(strings[0])) {
         this.status = 1;
      } else {
         this.width = this.readShort();
         this.height = this.readShort();
         int packed = this.readByte();
         this.hasGlobalColorTable = (packed & 128) != 0;
         this.globalColorSize = 2 << (packed & 7);
         this.backgroundIndex = this.readByte();
         this.pixelAspect = this.readByte();
         if(this.width < 0 || this.height < 0 || (long)this.width * this.height > Integer.MAX_VALUE) {
            this.status = 1;
            return;
         }

         if(this.hasGlobalColorTable) {
            if(this.hasError()) {
               return;
            }

            this.globalColorTable = this.readColorTable(this.globalColorSize);
            if(this.globalColorTable == null || this.backgroundIndex < 0 || this.backgroundIndex >= this.globalColorTable.length) {
               this.status = 1;
               return;
            }

            this.backgroundColor = this.globalColorTable[this.backgroundIndex];
         }
      }

   }

   /**
    * Reads sub-blocks until the terminator. A sub-block whose first byte is 1 carries the loop
    * count in its next two bytes, low byte first.
    */
   private void readNetscapeExtension() {
      do {
         this.readBlock();
         if(this.block[0] == 1) {
            int b1 = this.block[1] & 255;
            int b2 = this.block[2] & 255;
            this.loopCount = b2 << 8 | b1;
         }
      } while(this.blockSize > 0 && !this.hasError());

   }

   /**
    * Little-endian 16-bit value, so bytes 0x40 then 0x01 give 320. Two end-of-stream bytes give
    * -1.
    */
   private int readShort() {
      return this.readByte() | this.readByte() << 8;
   }

   private void skipBlock() {
      do {
         this.readBlock();
      } while(this.blockSize > 0 && !this.hasError());

   }

   public final int getFrameCount() {
      return this.frameCount;
   }

   /**
    * Returns frame n's delay in milliseconds, or -1 when n is out of range; the result is also
    * left in the delay field.
    */
   public final int getDelay(int n) {
      this.delay = -1;
      if(n >= 0 && n < this.frameCount) {
         this.delay = ((GifFrame)this.frames.elementAt(n)).delay;
      }

      return this.delay;
   }

   /**
    * Resets the per-stream state, decodes the whole stream and returns the status: 0 for success,
    * 1 for bad data, 2 for a null stream. A non-null stream is closed before returning.
    */
   public final int read(InputStream inputStream) {
      try {
         this.status = 0;
         this.frameCount = 0;
         this.frames = new Vector();
         this.globalColorTable = null;
         this.localColorTable = null;
      } catch (Exception e) {
         throw e;
      }

      try {
         if(inputStream != null) {
            this.input = inputStream;
            this.readHeader();
            if(!this.hasError()) {
               this.readContents();
               if(this.frameCount < 0) {
                  this.status = 1;
               }
            }
         } else {
            this.status = 2;
         }
      } finally {
         try {
            inputStream.close();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return this.status;
   }

   /**
    * Advances and wraps to 0 after the last frame. Because the index starts at 0, three frames
    * come back in the order 1, 2, 0, 1. At least one frame must have been decoded, or elementAt
    * throws.
    */
   public final Bitmap nextFrame() {
      ++this.currentFrameIndex;
      if(this.currentFrameIndex > this.frames.size() - 1) {
         this.currentFrameIndex = 0;
      }

      return ((GifFrame)this.frames.elementAt(this.currentFrameIndex)).bitmap;
   }

   /**
    * Returns frame n, or null when n is out of range.
    */
   public final Bitmap getFrame(int n) {
      Bitmap bitmap = null;
      if(n >= 0 && n < this.frameCount) {
         bitmap = ((GifFrame)this.frames.elementAt(n)).bitmap;
      }

      return bitmap;
   }

   /**
    * Built once at class load by passing each literal through stringToChars and decodeString.
    * Index 0 is the signature prefix checked by readHeader, and index 1 is the application
    * identifier compared in readContents.
    */
   private static final String[] strings = new String[]{
           decodeString(stringToChars(""))
           , decodeString(stringToChars(""))};
}
