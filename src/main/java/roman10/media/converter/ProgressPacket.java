/*
 * Holds one progress reading for a conversion: message type, seconds elapsed, frames converted,
 * rate and current video index, all zero when created. The comparison methods check all five
 * fields for equality, and the copy methods transfer all five, so any new field must be added to
 * each.
 */
package roman10.media.converter;

public class ProgressPacket {

    public int msgType;
    public int numOfSecondsSoFar;
    
    public long convertedFrame;
    public long convertRate;
    
    public int currentVideo;
    
    public ProgressPacket() {
        msgType = 0;
        numOfSecondsSoFar = 0;
        convertedFrame = 0;
        convertRate = 0;
        currentVideo = 0;

    }
    
    /**
     * Compares field by field, not by identity; a null pp throws NullPointerException.
     */
    public boolean compare(ProgressPacket pp){
    	return this.msgType == pp.msgType
    			 &&this.convertedFrame == pp.convertedFrame
    			 &&this.convertRate == pp.convertRate
    			 &&this.numOfSecondsSoFar == pp.numOfSecondsSoFar
    			 &&this.currentVideo == pp.currentVideo;
    }
    
    public void copyFromPP(ProgressPacket pp){
    	this.msgType = pp.msgType;
    	this.convertRate  = pp.convertRate;
    	this.convertedFrame = pp.convertedFrame;
    	this.numOfSecondsSoFar = pp.numOfSecondsSoFar;
    	this.currentVideo = pp.currentVideo;
    }
    
    /**
     * Ignores this and compares only the two arguments.
     */
    public boolean compareTwoPP(ProgressPacket pp1,ProgressPacket pp2){
    	return pp1.msgType == pp2.msgType
    			 &&pp1.convertedFrame == pp2.convertedFrame
    			 &&pp1.convertRate == pp2.convertRate
    			 &&pp1.numOfSecondsSoFar == pp2.numOfSecondsSoFar
    			 &&pp1.currentVideo == pp2.currentVideo;
    }
    /**
     * Ignores this and overwrites every field of dest with src's values.
     */
    public void copyPP(ProgressPacket src,ProgressPacket dest){
    	dest.msgType = src.msgType;
    	dest.convertRate  = src.convertRate;
    	dest.convertedFrame = src.convertedFrame;
    	dest.numOfSecondsSoFar = src.numOfSecondsSoFar;
    	dest.currentVideo = src.currentVideo;
    }
}
