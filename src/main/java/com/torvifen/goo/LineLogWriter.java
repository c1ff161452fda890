/*
 * Writer that collects characters up to each newline and then empties its buffer. flush and close
 * empty it the same way, so any partial line is dropped.
 */
package com.torvifen.goo;

import java.io.Writer;

class LineLogWriter extends Writer {

	private StringBuilder buffer = new StringBuilder();

    @Override
    public void close() {
        flushLine();
    }

    @Override
    public void flush() {
        flushLine();
    }

    @Override
    public void write(char[] buf, int offset, int count) {
        for (int i = 0; i < count; i++){
            char c = buf[offset + i];             
             // The newline itself is never stored.
             if (c == '\n'){
                 flushLine();
             } else{
                 buffer.append(c);
            }       
         }
    }

     private void flushLine() {
         if (buffer.length() > 0){
        	 buffer.delete(0, buffer.length());         
         }     
     }
}
