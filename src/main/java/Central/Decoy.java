package Central;

import java.util.Collections;
import java.util.Vector;

/**
 * Holds the data and decoy score lists and a 20-bin histogram of each. The histograms stay all
 * zero when either list is empty.
 */
public class Decoy {
	private int increment;
	private int[] data= new int[20], decoy= new int[20];
	private Vector<Double> dataVector= new Vector<Double>(), decoyVector= new Vector<Double>();

	/** sorts the scores and bins data and decoy scores into histograms */
	public Decoy(Vector<Double> allData, Vector<Double> allDecoy){
		dataVector= allData; decoyVector= allDecoy;
		// With either list empty, nothing is sorted or binned and increment stays 0.
		if(dataVector.size()<=0 || decoyVector.size()<=0) return;

		// Sorts the caller's vectors in place. lastElement is then the maximum, and getScore and
		// getFDR depend on ascending order.
		Collections.sort(dataVector); Collections.sort(decoyVector);
		clearDecoy();
		// Determine Increment
		increment=(int)(Math.max(dataVector.lastElement(), decoyVector.lastElement()) / 19)+1;
		
		// Bin width example: a maximum score of 95 gives increment 95/19+1 = 6, so 95 lands in bin
		// 15.
		int decoyClass;
		for (int i=0; i<dataVector.size(); i++){
			decoyClass=(int)(dataVector.get(i)/increment);
			// Negative scores are counted in bin 0.
			if(decoyClass<0) decoyClass=0;
			data[decoyClass]++;
		}

		for (int i=0; i<decoyVector.size(); i++){
			decoyClass=(int)(decoyVector.get(i)/increment);
			if(decoyClass<0) decoyClass=0;
			decoy[decoyClass]++;
		}
	}

	/** gets the lowest integer score whose FDR does not exceed the given FDR */
	public int getScore(double FDR){
		double realFDR= 1;
		int score=0, da=0, dc=0;
		int dataSize=  dataVector.size(), decoySize= decoyVector.size();
		
		// Raises the threshold one step at a time until decoys at or above it, divided by data at
		// or above it, is at most FDR.
		while(realFDR>FDR){
			score++; 
			for(da=0; da<dataSize && !(dataVector.get(da)>=score); da++);
			for(dc=0; dc<decoySize && !(decoyVector.get(dc)>=score); dc++);
			realFDR=(double)(decoySize-dc)/(dataSize-da);
			
			// A division by zero counts as FDR 0, which ends the loop.
			if(Double.isInfinite(realFDR) || Double.isNaN(realFDR)) realFDR=0;
			
		}		
		return score;
	}
	
	/** gets FDR for given score*/
	public double getFDR(double score){
		int dataSize= dataVector.size()-1, decoySize= decoyVector.size()-1;
		double FDR=0;
		// Walks down from the top while entries are at or above score. da and dc end at the last
		// index below score, or at -1, where an empty list starts.
		int da=dataSize, dc=decoySize;
		while(da>=0 && dataVector.get(da)>=score && --da>=0);
		while(dc>=0 && decoyVector.get(dc)>=score&& --dc>=0);
		FDR= (double)(decoySize-dc)/(dataSize-da);
		if(Double.isInfinite(FDR) || Double.isNaN(FDR)) FDR=0;
		return FDR;
	} 

	public int getIncrement() {
		return increment;
	}
	public int[] getPositives() {
		return data;
	}
	public int[] getNegatives() {
		return decoy;
	}
	private void clearDecoy(){
		for (int i=0; i<19; i++){
			data[i]=0; decoy[i]=0;
		}
	}
	public Vector<Double> getDataVector() {
		return dataVector;
	}
	public Vector<Double> getDecoyVector() {
		return decoyVector;
	}
}
