/*
 * Sets up state for a hash built on 32-bit words. When the class loads, it fills a table of 64
 * rotated constants. Each instance holds eight chaining words loaded with fixed starting values,
 * plus scratch arrays of 16, 68 and 64 words. reset, which the constructor calls, restores the
 * chaining words and the offsets but leaves the scratch arrays as they are.
 */
package cn.com.dalrevex.crypto.digests;

public class SM3Digest extends GeneralDigest{
	
	//sm3摘要
	
	public static final int[] tConstants;
	public SM3Digest()
    {
        // Safe to call here: field initialisers, including state below, run before the constructor
        // body, wherever they appear in the source.
        reset();
    }

    public int[] state = new int[8];
    public int[] words = new int[16];
    public int xOff;
    public int[] expandedWords = new int[68];
    public int[] expandedWordsPrime = new int[64];
    
    static{
    	
    	tConstants = new int[64];
    	
    	int  t, tt;
    	
    	for (int j = 0; j < 16; j ++){
    		
    		tt = ((int) 0x79cc4519);
    	
    		// For j = 0 this shifts by 32, which Java masks to a shift of 0, so t equals tt and
    		// the OR below leaves tt unchanged, a correct rotation by zero.
    		t=tt >>> (32- j);
          
        	tt = (tt << j);
        	// Together with the shift above this is a left rotation, the same as
        	// Integer.rotateLeft(tt, j).
        	tt = tt | t;
    		tConstants[j] = tt;
    	}
    	
    	for (int j = 16; j < 64; j ++){
    		
    		tt = ((int) 0x7a879d8a);
    	
    		// Rotation amounts wrap at 32: j = 40 rotates by 8, and j = 32 rotates by 0 through
    		// the same shift-by-32 case as above.
    		int n = j % 32;
    		t=tt >>> (32- n);
    		
        	tt = (tt << n);
        	tt = tt | t;
    		tConstants[j] = tt;
    	}
    	
    }


    
    
    
    @Override
    public void reset() {
    	
    	// Clears the byte buffer, its offset and the byte count in GeneralDigest before the
    	// chaining words are reloaded.
    	super.reset();
    	
    	state[0] = 0x7380166f;
        state[1] = 0x4914b2b9;
        state[2] = 0x172442d7;
        state[3] = 0xda8a0600;
        state[4] = 0xa96f30bc;
        state[5] = 0x163138aa;
        state[6] = 0xe38dee4d;
        state[7] = 0xb0fb0e4e;
        
        xOff = 0;
        
        
		
	}
	
}
