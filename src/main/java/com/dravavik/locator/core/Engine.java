/*
 * Reads a configuration stream fully into a byte array once, then on each process call builds a
 * new EngineInstance from those bytes and hands it the request and result. The constructor is
 * private and getInstance sets the bytes before returning the Engine.
 */
package com.dravavik.locator.core;

import com.dravavik.locator.config.EngineInstance;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Engine {
    private static Logger log = LogUtil.getLogger("business.logic.structure");
	private byte[] xmlStream = null;

    private Engine() {}

    public static Engine getInstance(InputStream input)
    throws ConfigurationException {
        Engine e = new Engine();
        try {
            e.xmlStream = bufferXmlStream(input);
            return e;
        } catch (IOException ioe) {
            log.warn("Engine.getInstance: no engine configuration", ioe);
            throw new ConfigurationException("couldn't parse configuration", ioe);
        }
    }
    
    private static byte[] bufferXmlStream(InputStream stream) 
    throws IOException {
        List blocks = new LinkedList();
        // Input is read into fixed-size blocks, and a new block starts each time one fills; pos
        // counts the bytes in the current block. For example, 5000 bytes end as one full block of
        // 3396 and a last block of 1604, so totalsize is 5000.
        int size = 3396;
        int read = 0;
        int pos = 0;
        byte[] block = new byte[size];
        int totalsize = 0;
        do {
            read = stream.read(block, pos, size - pos);
            if (read != -1)
                pos += read;
            
            if (pos == size) {
                blocks.add(block);
                block = new byte[size];
                totalsize += pos;
                pos = 0;
            }               
        } while (read != -1);
        // The last, partly filled block is added even when empty, and the copy loop uses pos as
        // its length, so input ending exactly on a block boundary copies zero bytes from it.
        blocks.add(block);
        totalsize += pos;
        
        byte[] bigblock = new byte[totalsize];
        int bigpos = 0;
        Iterator iterator = blocks.iterator();
        while (iterator.hasNext()) {
            block = (byte[])iterator.next();
            int blocksize = size;
            if (!iterator.hasNext())
                blocksize = pos;
            System.arraycopy(block, 0, bigblock, bigpos, blocksize);
            bigpos += blocksize;
        }            
        
        return bigblock;
    }

    public void process(Request request, Result result)
    throws EngineException {
        EngineInstance ei = EngineInstance.newInstance(
            new ByteArrayInputStream(xmlStream));
        ei.process(request, result);
    }
}
