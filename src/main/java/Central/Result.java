package Central;

import Molecules.Peptide;

import java.util.UUID;
import java.util.Vector;

/**
 * Links a cross-link candidate to the spectrum it was matched against. It holds a score, the
 * scored link-site options and one chosen best site pair, plus selection, identifier and note
 * fields. getDeviation compares the two precursor masses. toEntry flattens all of this into one
 * semicolon-separated line, with the link sites written as LinkPositions.toString forms joined by
 * "#".
 */
public class Result {
	private Candidate candidate;
	private Spectrum spectrum;
	private double score;
	private LinkPositions bestLinkPos;
	private Vector<LinkPositions> linkPositions = new Vector<LinkPositions>();
	private boolean selected= false;
	private int identifier;
	private String misc;
	private UUID specId;
	
	public Result(Candidate candidate, Spectrum spectrum, double score, Vector<LinkPositions> linkPositions, int identifier){
		this.candidate= candidate; this.spectrum= spectrum; this.score=score;this.linkPositions= linkPositions; this.identifier= identifier;
		this.misc= "";
		// Without an explicit best pair, one is built with the score truncated to int and empty
		// site strings.
		this.bestLinkPos = new LinkPositions((int)score,"", "", true);
	}
	public Result(Candidate candidate, Spectrum spectrum, double score, Vector<LinkPositions> linkPositions, int identifier, LinkPositions bestLinkPos){
		this.candidate= candidate; this.spectrum= spectrum; this.score=score;this.linkPositions= linkPositions; this.identifier= identifier;
		this.bestLinkPos = bestLinkPos;
		this.misc= "";
	}
	public UUID getSpecID(){
		return specId;
	}
	public void setUUID(String id){
		// UUID.fromString throws IllegalArgumentException on a malformed string. specId stays null
		// until this method is called.
		specId = UUID.fromString(id);
	}
	public LinkPositions getBestLinkPos() {
		return bestLinkPos;
	}
	public void setBestLinkPos(LinkPositions bestLinkPos) {
		this.bestLinkPos = bestLinkPos;
	}
	public String getMisc(){
		return misc;
	}
	public void setMisc(String misc){
		// An empty note is ignored and the previous one is kept.
		if(misc.length()>0) this.misc= misc;
	}
	public String toFileName(){
		return candidate.toFileName()+ "_" +identifier+ ".txt";
	}
	public void setFolder(int folder){
		candidate.setFolder(folder);
	}
	public int getIdentifier(){
		return identifier;
	}
	public void setIdentifier(int identifier){
		this.identifier= identifier;
	}
	public void setSelected(boolean selected){
		this.selected= selected;
	}
	public boolean getSelected(){
		return selected;
	}
	public double getDeviation(){
		// Precursor mass error in ppm relative to the spectrum: a spectrum of 1000.0 and a
		// candidate of 999.99 give about 10.
		return ((spectrum.getRealMass()- candidate.getRealMass())/spectrum.getRealMass() *1000000);
	}
	public Candidate getCandidate(){
		return candidate;
	}
	public Spectrum getSpectrum(){
		return spectrum;
	}
	public void setSpectrum(Spectrum spec){
		spectrum= spec;
	}
	public double getScore(){
		return score;
	}
	public Vector<LinkPositions> getLinkPosition(){
		return linkPositions;
	}
	public void setLinkPositions(Vector<LinkPositions> linkPositions){
		this.linkPositions= linkPositions;
	}
	public void setScore(double score){
		this.score= score;
	}
	public String toString(){
		return String.format("%s %s %s", candidate.toString(), spectrum.toString(), score);
	}
	public String toEntry(){
		final Peptide pep1 = candidate.getPeptide(true);
		final Peptide pep2 = candidate.getPeptide(false);
		final StringBuilder linkPos = new StringBuilder();
		if(linkPositions.size() > 0){
			linkPos.append(linkPositions.get(0).toString());
			for(int i = 1; i < linkPositions.size(); i++){
				linkPos.append("#"+linkPositions.get(i).toString());
			}

		}
		// The 24 fields are: score as int, spectrum mass, charge, precursor mass, candidate mass,
		// ppm deviation, four fields per peptide, scan, selection, identifier, folder, retention,
		// note, best sites, all sites, and the spectrum's own UUID rather than specId.
		return String.format("%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s;%s", (int)score, spectrum.getMass(), spectrum.getCharge(), spectrum.getRealMass(),
				candidate.getRealMass(), getDeviation(), pep1.getSequence(), pep1.getProtein(), pep1.getFrom(),	pep1.getTo(),
				pep2.getSequence(), pep2.getProtein(), pep2.getFrom(),	pep2.getTo(), spectrum.getScan(), getSelected(), getIdentifier(), candidate.getFolder(), spectrum.getRetention(), misc,
				bestLinkPos.getLinkPos1(), bestLinkPos.getLinkPos2(), linkPos.toString(), spectrum.getUUID().toString());
	}
	
	
}
