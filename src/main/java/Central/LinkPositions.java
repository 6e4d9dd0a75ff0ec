package Central;

/**
 * Holds a score, two cross-link sites and a flag. Each site is written as a residue letter
 * followed by a position. The object round-trips through a "~"-separated string.
 */
public class LinkPositions {
	private int score;
	private String linkPos1, linkPos2;
	//string: begins with character of AAAcid, then position without 0
	private boolean oneIsOne;
	public LinkPositions(int score, String linkPos1, String linkPos2, boolean oneIsOne){
		this.score= score; this.linkPos1= linkPos1; this.linkPos2= linkPos2; this.oneIsOne= oneIsOne;
	}
	public boolean getOneIsOne(){
		return oneIsOne;
	}
	public void setScore(int score){
		this.score= score;
	}
	public int getScore(){
		return score;
	}
	public int getIntPos1(){
		// Drops the leading letter, so "K12" gives 12. An empty or non-numeric remainder throws
		// NumberFormatException.
		return Integer.parseInt(linkPos1.substring(1, linkPos1.length()));
	}
	public int getIntPos2(){
		return Integer.parseInt(linkPos2.substring(1, linkPos2.length()));
	}
	public String getLinkPos1(){
		return linkPos1;
	}
	public String getLinkPos2(){
		return linkPos2;
	}
	public String toString() {
		return String.format("%s~%s~%s~%s", score, linkPos1, linkPos2, (oneIsOne ? "0" : "1") );
    }
	
	/**
	 * Parses the toString form: "15~K3~K7~0" gives score 15, sites K3 and K7, and oneIsOne true.
	 * On any failure the error is printed, and fields not yet parsed keep their defaults.
	 */
	public LinkPositions( String fromString)
	{
		try {
				final String[] data = fromString.split("~");
	
				score = Integer.parseInt(data[0]);
				linkPos1 = data[1];
				linkPos2 = data[2];
				// toString writes "0" for oneIsOne
				oneIsOne = data[3].equals("0");
					
		}catch(Exception e) {
				System.out.println(Core.getDate()+"Error " + e + " while loading Link Positions");
		}
	}
}
