/*
 * Scores how well a candidate pair of cross-linked peptides explains one fragment spectrum. A
 * theoretical ion list is built for each charge state from the ion-type letters, the precursor
 * loss forms and the cross-linked fragments (a peptide plus a linker modification). The list is
 * sorted with SortIons and matched peak by peak in compareSpecToIonList within the MS2 tolerance.
 * compare can first gate on a quick preScore; getScore then repeats the match on mass-shifted
 * decoy copies of the spectrum and reports how far the real score stands above them, while getIons
 * returns the matched ions for one set of link positions. setIonType must be called before compare
 * or getIons, and the score and intensHits fields are scratch state that compareSpecToIonList adds
 * to.
 */
package Central;

import Main.Settings;

import Molecules.CrossLinker;
import Molecules.Molecule;
import Molecules.Peptide;

import Sorter.SortIons;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Vector;

/**
 * A Core is bound to one candidate and one spectrum; the score and intensHits fields are rewritten
 * by every scoring call, so their values reflect only the last call.
 */
public class Core
{

    private final Candidate candidate;
    private final Spectrum spectrum;
    /**
     * Each character selects one fragment series per peptide and charge state; it stays null until
     * one of the setIonType overloads runs.
     */
    private String ionType;
    /**
     * Peak array cached from the spectrum and walked in order by compareSpecToIonList.
     */
    private final SpectrumEntry[] peakList;
    /**
     * Total peak intensity cached at construction; getScore divides the probability-weighted
     * matched intensity by it.
     */
    private final double peakSum;
    /**
     * compareSpecToIonList adds 1 per ion hit, and getScore and preScore overwrite it with their
     * result.
     */
    private double score;

    //number of matched peaks above the intensity threshold
    private int intensHits;

    /**
     * Caches the spectrum's peak array and peak sum; ionType is left unset.
     */
    public Core(Candidate candidate, Spectrum spectrum) 
    {
        peakSum = spectrum.getPeakSum();
        this.candidate = candidate;
        this.spectrum = spectrum;
        peakList = spectrum.getSpectrum();

    }

    public void setIonType(String ionType) 
    {
        this.ionType = ionType;
    }

    /**
     * Takes the ion-type letters from the global Settings instead of an explicit string.
     */
    public void setIonType()
    {
        ionType = Settings.getIonType();
    }

    public Candidate getCandidate()
    {
        return candidate;
    }

    public Spectrum getSpectrum()
    {
        return spectrum;
    }

    // <editor-fold defaultstate="collapsed" desc="Date"> 
    public static String getDate()
    {
        // Formats the current time with SimpleDateFormat's default pattern for the default locale
        // and appends a tab-dash separator, giving a prefix for console log lines.
        return new SimpleDateFormat().format(Calendar.getInstance().getTime())
                                     + " \t- ";
    }

    // </editor-fold>

    public double compare(LinkPositions linkPos)
    {
        // The same vector is handed to getScore, which may append loss ions to it in place.
        Vector<Ion> ions = this.calculateIons(linkPos);
        if(Settings.getPreScore())
        {
            double preScore = preScore(ions);
            System.out.println(getDate() + "PreScore: " + preScore);

            // Candidates whose preScore is 0.1 or less skip the costly decoy scoring and get -1,
            // which lies below any getScore result because that is floored at 0.
            return preScore > 0.1 ? getScore(ions, linkPos) : -1;
        }
        else
        {
            return getScore(ions, linkPos);
        }

    }

    /**
     * Calculates the ions for the peak-list
     */
    private Vector<Ion> calculateIons(LinkPositions linkPos)
    {
        /**
         * Calculate fragment masses of ions using site linkpos.
         */
        int linkpos1 = linkPos.getIntPos1();
        int linkpos2 = linkPos.getIntPos2();
        // When oneIsOne is false the two modification-site lists are swapped, so mod1 always goes
        // with the first peptide and mod2 with the second.
        boolean oneIsOne = linkPos.getOneIsOne();
        CrossLinker xl = candidate.getLinker();
        Vector<Molecule> mod1;
        Vector<Molecule> mod2;
        if (oneIsOne)
        {
            mod1 = xl.getModSite1();
            mod2 = xl.getModSite2();
        } else
        {
            mod1 = xl.getModSite2();
            mod2 = xl.getModSite1();
        }

        // true selects the first peptide and false the second, matching the true/false flag passed
        // to getIon below.
        Peptide pep1 = candidate.getPeptide(true);
        Peptide pep2 = candidate.getPeptide(false);
        int pepLength1 = pep1.getSequence().length();
        int pepLength2 = pep2.getSequence().length();
        int charge = spectrum.getCharge();

        Vector<Ion> ionList = new Vector<Ion>();
        Ion ion;
        ionList.clear();
        // Every ion is generated once for each charge state from 1 up to the spectrum's charge.
        for (int k = 1; k <= charge; k++)
        {
            for (int i = 0; i < this.ionType.length(); i++)
            {
                char type = this.ionType.charAt(i);

                // Fragment positions run from 1 to length minus 3; a 6-residue peptide gives
                // positions 1, 2 and 3 for each ion type, and peptides of three residues or fewer
                // give none. No linker modification is passed here.
                for (int j = 1; j < pepLength1 - 2; j++)
                {
                    ionList.add(candidate.getIon(type, j, true, linkpos1, k, null));
                }

                for (int j = 1; j < pepLength2 - 2; j++)
                {
                    ionList.add(candidate.getIon(type, j, false, linkpos2, k, null));
                }
            }

            // The precursor carries the whole candidate mass; only its amine-loss and water-loss
            // forms are listed, never the intact precursor.
            Molecules.Ion pepIon = new Molecules.Ion("precursor",'P',0,candidate.getMass());
            ion = new Ion(pepIon, k, 0, 1);

            // The precursor's loss limits are the sums over both peptides.
            int maxWaterLoss = pep1.getMaxWaterloss() + pep2.getMaxWaterloss();
            int maxAmineLoss = pep1.getMaxAmineloss() + pep2.getMaxAmineloss();
            ion.setMaxWaterLoss(maxWaterLoss);
            ion.setMaxAmineLoss(maxAmineLoss);
            ionList.add(ion.amineloss());
            ionList.add(ion.waterloss());
            if (Settings.getIncludeSpecPrec())
            {
                ionList.add(ion.specPrecloss());
            }

            //Adds crosslinked fragments to the ionList
            for (int l = 0; l < mod1.size(); l++)
            {
                // Each cross-linked fragment (type 'F') is one intact peptide plus one
                // modification mass from the linker site assigned to it; its losses are limited by
                // that peptide alone.
                Molecule mod = mod1.get(l);
                pepIon = new Molecules.Ion(mod.getName(),'F',0,candidate.getPeptide(true).getMass() + mod.getMass());
                ion = new Ion(pepIon, k, 0, 1, candidate.getPep1Letter(), mod);
                maxWaterLoss = pep1.getMaxWaterloss();
                maxAmineLoss = pep1.getMaxAmineloss();
                ion.setMaxWaterLoss(maxWaterLoss);
                ion.setMaxAmineLoss(maxAmineLoss);

                ionList.add(ion);
            }
            for (int l = 0; l < mod2.size(); l++)
            {
                // Same as above for the second peptide with the other site's modifications.
                Molecule mod = mod2.get(l);
                pepIon = new Molecules.Ion(mod.getName(),'F',0,candidate.getPeptide(false).getMass() + mod.getMass());
                ion = new Ion(pepIon, k, 0, 2, candidate.getPep2Letter(), mod);
                maxWaterLoss = pep2.getMaxWaterloss();
                maxAmineLoss = pep2.getMaxAmineloss();
                ion.setMaxWaterLoss(maxWaterLoss);
                ion.setMaxAmineLoss(maxAmineLoss);

                ionList.add(ion);
            }
        }


        // Sorting is required because compareSpecToIonList scans the list in order and stops at
        // the first ion heavier than the peak.
        Collections.sort(ionList, new SortIons());
        return ionList;
    }

    /**
     * Scores the ion list against the real spectrum and against 2*depth decoy spectra whose peaks
     * are shifted by ±2, ±4, … mass units. It returns 5 × (real score − decoy mean − decoy mean
     * absolute deviation), floored at 0. With depth 2, decoy scores 10, 14, 12 and 12 give a mean
     * of 12 and a deviation of 1, so a real score of 40 returns 5 × 27 = 135.
     */
    private double getScore(Vector<Ion> ionList, LinkPositions linkPos)
    {
        // Same site swap as in calculateIons, so the fragments rebuilt here line up with the ones
        // in ionList.
        boolean oneIsOne = linkPos.getOneIsOne();
        CrossLinker xl = candidate.getLinker();
        int depth = Settings.getScoreDepth();
        Vector<Molecule> mod1;
        Vector<Molecule> mod2;
        if (oneIsOne)
        {
            mod1 = xl.getModSite1();
            mod2 = xl.getModSite2();
        } else
        {
            mod1 = xl.getModSite2();
            mod2 = xl.getModSite1();
        }

        // Holds the unshifted score at index 0 plus two entries per depth step, so it is sized for
        // a score depth of at most 5.
        double[] scores = new double[2 * 5 + 1];
        int scorecount = 0;
        Peptide pep1 = candidate.getPeptide(true);
        Peptide pep2 = candidate.getPeptide(false);

        int charge = spectrum.getCharge();

        // Rebuilds the cross-linked fragments in calculateIons' order (by charge, then
        // first-peptide sites, then second-peptide sites), so index j here is also index j of
        // foundXlFragments.
        Vector<Ion> xlFragmentList = new Vector<Ion>();
        Ion ion;

        // Setting 2 expands only matched ions, inside the decoy loop; setting 3 expands the whole
        // list once, before it.
        int lossSetting = Settings.getLossSetting();     //2: losses of identified fragments, 3: losses of all ions
        int maxLosses = Settings.getMaxLosses();        //maximum number of water/amine losses per ion
        boolean includeSpecificLoss = Settings.getIncludeSpecific();

        xlFragmentList.clear();
        for (int k = 1; k <= charge; k++)
        {
            int maxWaterLoss = pep1.getMaxWaterloss() + pep2.getMaxWaterloss();
            int maxAmineLoss = pep1.getMaxAmineloss() + pep2.getMaxAmineloss();
            for (int l = 0; l < mod1.size(); l++)
            {
                Molecule mod = mod1.get(l);
                Molecules.Ion pepIon = new Molecules.Ion(mod.getName(),'F',0,candidate.getPeptide(true).getMass() + mod.getMass());
                ion = new Ion(pepIon, k, 0, 1, candidate.getPep1Letter(), mod);
                maxWaterLoss = pep1.getMaxWaterloss();
                maxAmineLoss = pep1.getMaxAmineloss();
                ion.setMaxWaterLoss(maxWaterLoss);
                ion.setMaxAmineLoss(maxAmineLoss);

                xlFragmentList.add(ion);

            }
            for (int l = 0; l < mod2.size(); l++)
            {
                Molecule mod = mod2.get(l);
                Molecules.Ion pepIon = new Molecules.Ion(mod.getName(),'F',0,candidate.getPeptide(false).getMass() + mod.getMass());
                ion = new Ion(pepIon, k, 0, 2, candidate.getPep2Letter(), mod);
                maxWaterLoss = pep2.getMaxWaterloss();
                maxAmineLoss = pep2.getMaxAmineloss();
                ion.setMaxWaterLoss(maxWaterLoss);
                ion.setMaxAmineLoss(maxAmineLoss);

                xlFragmentList.add(ion);
            }

        }

        int ionCount = ionList.size();
        // Extends each base ion with its specific loss and with chains of 1..n water and,
        // separately, amine losses, where n = min(ion limit, maxLosses); a limit of 3 with
        // maxLosses 2 adds −1 and −2 water. Only the first ionCount entries are expanded, so
        // appended losses are not expanded again.
        if (lossSetting == 3)
        {
            for (int i = 0; i < ionCount; i++)
            {
                Ion cIon = ionList.get(i);
                if (includeSpecificLoss)
                    ionList.add(cIon.specificloss());
                for (int j = 0; j < Math.min(cIon.getMaxWaterLoss(), maxLosses); j++)
                {
                    cIon = cIon.waterloss();
                    ionList.add(cIon);
                }
                // Restarts from the base ion so amine losses are not stacked on the water losses.
                cIon = ionList.get(i);
                for (int j = 0; j < Math.min(cIon.getMaxAmineLoss(), maxLosses); j++)
                {
                    cIon = cIon.amineloss();
                    ionList.add(cIon);
                }
            }
        }
        // Re-sorts because the loss ions were appended after the already sorted base ions.
        Collections.sort(ionList, new SortIons());

        // decoySpectra 0 is the real spectrum and runs once; each later step d runs twice, with
        // shifts +2d and −2d. Depth 2 thus gives shifts 0, +2, −2, +4, −4, stored in scores[0..4].
        for (int decoySpectra = 0; decoySpectra <= depth; decoySpectra++)
        {
            int max;
            if (decoySpectra == 0)
                max = 1;
            else
                max = 2;
            for (int specDecoy = 0; specDecoy < max; specDecoy++)
            {
                int specDec = 0;
                if (specDecoy == 0)
                    specDec = decoySpectra * 2;
                else
                    specDec = -decoySpectra * 2;
                // Reset on every pass because compareSpecToIonList adds to both fields.
                score = 0;
                intensHits = 0;

                //match the peaks, shifted by specDec, against the ion list
                Vector<IdentifiedIon> identified = this.compareSpecToIonList(ionList, specDec);
                // One slot per cross-linked fragment per charge, holding the relative intensity of
                // its match or 0 if it was not matched.
                double[] foundXlFragments = new double[(mod1.size() + mod2.size()) * charge];
                for (int i = 0; i < foundXlFragments.length; i++)
                {
                    foundXlFragments[i] = 0;
                }

                for (int i = 0; i < identified.size(); i++)
                {
                    IdentifiedIon ion2 = identified.get(i);
                    // Only 'F' ions are looked up, found by equals against the rebuilt list; the
                    // stored value is the peak intensity divided by the spectrum maximum.
                    if (ion2.getIon().getType() == 'F')
                    {
                        for (int j = 0; j < xlFragmentList.size(); j++)
                        {
                            if (xlFragmentList.get(j).equals(ion2.getIon()))
                                foundXlFragments[j] = ion2.getRelIntensity();
                        }
                    }
                }
                double xlFactor = 0;
                // For each charge block it adds the product over the first peptide's fragments,
                // the product over the second's, and twice the product over all of them. With one
                // site each and intensities 0.5 and 0.4 this is 0.5 + 0.4 + 2 × 0.2 = 1.3; one
                // unmatched fragment zeroes every product that includes it.
                for (int i = 0; i < xlFragmentList.size(); i += mod1.size() + mod2.size())
                {
                    //charge state changes every (mod1.size + mod2.size) number of ions
                    //generate a xlfactor that involves pairs of crosslinked fragments
                    double add = foundXlFragments[i];
                    for (int j = 1; j < mod1.size(); j++)
                    {
                        add *= foundXlFragments[i + j];
                    }
                    xlFactor += add;
                    add = foundXlFragments[i + mod1.size()];
                    for (int j = mod1.size() + 1; j < mod1.size() + mod2.size(); j++)
                    {
                        add *= foundXlFragments[i + j];
                    }
                    xlFactor += add;
                    add = foundXlFragments[i];
                    for (int j = 1; j < mod1.size() + mod2.size(); j++)
                    {
                        add *= foundXlFragments[i + j];
                    }
                    xlFactor += 2 * add;
                }

                //Calculate losses of the identified ions
                if (lossSetting == 2)
                {
                    // Only ions already matched get loss variants, built as for setting 3, then
                    // matched at the same shift in a second pass and appended to identified.
                    Vector<Ion> secondaryList = new Vector<Ion>();
                    for (int i = 0; i < identified.size(); i++)
                    {
                        Ion ion2 = identified.get(i).getIon();
                        Ion modIon = ion2;
                        if (includeSpecificLoss)
                            secondaryList.add(modIon.specificloss());
                        int maximum = Math.min(ion2.getMaxWaterLoss(), maxLosses);
                        for (int j = 0; j < maximum; j++)
                        {
                            modIon = modIon.waterloss();
                            secondaryList.add(modIon);
                        }
                        modIon = ion2;
                        maximum = Math.min(ion2.getMaxAmineLoss(), maxLosses);
                        for (int j = 0; j < maximum; j++)
                        {
                            modIon = modIon.amineloss();
                            secondaryList.add(modIon);
                        }
                    }
                    Collections.sort(secondaryList, new SortIons());

                    // Skips the second pass when there are no loss variants to match.
                    if (secondaryList.size() > 0)
                    {
                        Vector<IdentifiedIon> secondary = compareSpecToIonList(secondaryList, specDec);
                        for (int i = 0; i < secondary.size(); i++)
                        {
                            identified.add(secondary.get(i));
                        }
                    }
                }
                // Matched intensity weighted by each ion's probability; divided by peakSum it
                // gives the share of intensity the ions explain.
                double hitSum = 0;
                for (int i = 0; i < identified.size(); i++)
                {
                    double prob = identified.get(i).getIon().getProbability();
                    hitSum += prob * identified.get(i).getIntensity();
                }
                double intensityRatio = hitSum / peakSum;
                // Each term shrinks as the evidence improves: more intense cross-linked fragments,
                // a peak count near 300, more intense hits, more matches per peak and more
                // explained intensity. A smaller sum therefore gives a higher score; a sum of 0.1
                // gives −50 × log10(0.1) = 50.
                score = -50 * Math.log10(
                          0.2 * charge * Math.exp(-5 * xlFactor) //crosslinked fragments
                        + 0.05 * (1 - Math.exp(-(Math.pow(Math.abs(spectrum.getDataCount() - 300), 5) / Math.pow(10, 12)))) //peaks in spec.
                        + 0.1 * Math.exp(-intensHits / spectrum.getHighIntensity()) //high intens. hits
                        + 0.05 * Math.exp(-20 * identified.size() / spectrum.getDataCount()) //ions/peaks ratio
                        + 0.1 * Math.exp(-intensHits / 6) //number of intense hits
                        + 0.3 / charge * Math.pow(20, -Math.pow(intensityRatio, 2)) //intens explained by ions
                        );

                //simple adjustment: score can't be < 1
                if (score < 1)
                {
                    score = 1;
                }
                // Stored in pass order, so index 0 is always the unshifted spectrum.
                scores[scorecount] = score;
                scorecount++;
            }
        }

        // Index 0 is left out, so the mean and deviation describe only the shifted spectra.
        double mid = 0;
        for (int i = 1; i < depth * 2 + 1; i++)
        {
            mid += scores[i];
        }
        mid /= depth * 2;
        double dev = 0;
        for (int i = 1; i < depth * 2 + 1; i++)
        {
            dev += Math.abs(mid - scores[i]);
        }
        dev /= depth * 2;

        score = 5 * (scores[0] - mid - dev);
        if (score<0)
        {
            score = 0;
        }

        return score;
    }

    /**
     * A quick filter at zero shift with a range of 0 to 2. The first term is a steep logistic that
     * passes 0.5 when matched intensity is 30% of the peak sum; the second is one minus a logistic
     * that passes 0.5 when unmatched intense peaks hold 20% of the intense sum. Ratios of 0.3 and
     * 0.2 give 0.5 + 0.5 = 1.0; with no matches the power becomes infinite and the first term is
     * 0.
     */
    private double preScore(Vector<Ion> ions)
    {
        Vector<IdentifiedIon> identified = this.compareSpecToIonList(ions, 0);
        double hitSum = 0;
        for (int i = 0; i < identified.size(); i++)
        {
            double intensity = identified.get(i).getIntensity();
            hitSum += intensity;
        }

        double missSum = 0;
        // Only peaks above this fraction of the spectrum maximum count toward missed intensity.
        double maximum = spectrum.getMax() * Settings.getMaxRange();

        SpectrumEntry[] data = spectrum.getSpectrum();
        for (int i = 0; i < data.length; i++)
        {
            double intensity = data[i].getIntensity();
            if (intensity > maximum)
            {
                boolean found = false;
                // Exact equality works because, at zero shift, the stored measured mass is the
                // peak mass itself.
                for (int j = 0; j < identified.size(); j++)
                {
                    //found meas value at intensity
                    if (identified.get(j).getMeasured() == data[i].getMass())
                    {
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    missSum += intensity;
                }
            }
        }
        // Matched intensity relative to all peaks, while the missed intensity is measured against
        // the intense-peak sum.
        double intensityRatio = hitSum / spectrum.getPeakSum();
        double missRatio = missSum / spectrum.getIntenseSum();

        // Also leaves the result in the score field.
        score = 1 / (1 + Math.pow(intensityRatio / 0.3, -10)) + 1 - 1 / (1 + Math.pow(missRatio / 0.2, -5));
        return score;
    }

    /**
     * Returns the identified ions for the given link positions.
     */
    public Vector<IdentifiedIon> getIons(LinkPositions linkPos) {
        // Builds the ion list like calculateIons, adds the loss handling from getScore and matches
        // at zero shift only, returning the matched ions instead of a score.
        int linkpos1 = linkPos.getIntPos1();
        int linkpos2 = linkPos.getIntPos2();
        boolean oneIsOne = linkPos.getOneIsOne();

        /**
         * Calculate fragment masses of ions using site linkpos.
         */
        Vector<Ion> ionList = new Vector<Ion>();
        Peptide pep1 = candidate.getPeptide(true);
        Peptide pep2 = candidate.getPeptide(false);
        int pepLength1 = pep1.getSequence().length();
        int pepLength2 = pep2.getSequence().length();
        int lossSetting = Settings.getLossSetting();     //2: losses of identified fragments, 3: losses of all ions
        int maxLosses = Settings.getMaxLosses();        //maximum number of water/amine losses per ion
        boolean includeSpecificLoss = Settings.getIncludeSpecific();

        Ion ion;
        //assigns the linker modification sites to the peptides
        CrossLinker xl = candidate.getLinker();
        Vector<Molecule> mod1;
        Vector<Molecule> mod2;
        if (oneIsOne) {
            mod1 = xl.getModSite1();
            mod2 = xl.getModSite2();
        } else {
            mod1 = xl.getModSite2();
            mod2 = xl.getModSite1();
        }

        // Reset because compareSpecToIonList adds to it; afterwards it holds the number of hits,
        // including those from the loss pass.
        score = 0;

        for (int k = 1; k <= spectrum.getCharge(); k++)
        {
            for (int i = 0; i < this.ionType.length(); i++)
            {
                char type = this.ionType.charAt(i);
                // l = −1 gives the fragments without a linker modification, then one series for
                // each modification of this peptide's site; getIon may return null here, and such
                // ions are skipped.
                for (int l = -1; l < mod1.size(); l++) {
                    Molecule mod = null;
                    if (l >= 0) {
                        mod = mod1.get(l);
                    }
                    for (int j = 1; j < pepLength1 - 2; j++) {
                        ion = candidate.getIon(type, j, true, linkpos1, k,
                                mod);
                        if (ion != null) {
                            ionList.add(ion);
                        }

                    }
                }
                for (int l = -1; l < mod2.size(); l++) {
                    Molecule mod = null;
                    if (l >= 0) {
                        mod = mod2.get(l);
                    }
                    for (int j = 1; j < pepLength2 - 2; j++) {
                        ion = candidate.getIon(type, j, false, linkpos2, k,
                                mod);
                        if (ion != null) {
                            ionList.add(ion);
                        }
                    }
                }
            }

            Molecules.Ion pepIon = new Molecules.Ion("precursor",'P',0,candidate.getMass());
            ion = new Ion(pepIon, k, 0, 1);
            int maxWaterLoss = pep1.getMaxWaterloss() + pep2.getMaxWaterloss();
            int maxAmineLoss = pep1.getMaxAmineloss() + pep2.getMaxAmineloss();
            ion.setMaxWaterLoss(maxWaterLoss);
            ion.setMaxAmineLoss(maxAmineLoss);
            // As in calculateIons, only the amine-loss and water-loss forms of the precursor are
            // listed.
            ionList.add(ion.amineloss());
            ionList.add(ion.waterloss());
            if (Settings.getIncludeSpecPrec())
            {
                ionList.add(ion.specPrecloss());
            }
            //Adds crosslinked fragments to the ionList
            for (int l = 0; l < mod1.size(); l++) {
                Molecule mod = mod1.get(l);
                pepIon = new Molecules.Ion(mod.getName(),'F',0,candidate.getPeptide(true).getMass() + mod.getMass());
                ion = new Ion(pepIon, k, 0, 1, candidate.getPep1Letter(),
                        mod);
                maxWaterLoss = pep1.getMaxWaterloss();
                maxAmineLoss = pep1.getMaxAmineloss();
                ion.setMaxWaterLoss(maxWaterLoss);
                ion.setMaxAmineLoss(maxAmineLoss);

                ionList.add(ion);

            }
            for (int l = 0; l < mod2.size(); l++) {
                Molecule mod = mod2.get(l);
                pepIon = new Molecules.Ion(mod.getName(),'F',0,candidate.getPeptide(false).getMass() + mod.getMass());
                ion = new Ion(pepIon, k, 0, 2, candidate.getPep2Letter(),
                        mod);
                maxWaterLoss = pep2.getMaxWaterloss();
                maxAmineLoss = pep2.getMaxAmineloss();
                ion.setMaxWaterLoss(maxWaterLoss);
                ion.setMaxAmineLoss(maxAmineLoss);
                
                ionList.add(ion);
            }
        }

        // Same loss expansion as in getScore, applied to the base ions only.
        int ionCount = ionList.size();
        if (lossSetting == 3) {
            for (int i = 0; i < ionCount; i++) {
                Ion cIon = ionList.get(i);
                if (includeSpecificLoss)
                    ionList.add(cIon.specificloss());
                for (int j = 0; j < Math.min(cIon.getMaxWaterLoss(), maxLosses); j++) {
                    cIon = cIon.waterloss();
                    ionList.add(cIon);
                }
                cIon = ionList.get(i);
                for (int j = 0; j < Math.min(cIon.getMaxAmineLoss(), maxLosses); j++) {
                    cIon = cIon.amineloss();
                    ionList.add(cIon);
                }
            }
        }
        Collections.sort(ionList, new SortIons());

        // Zero shift means the real, unshifted spectrum.
        Vector<IdentifiedIon> identified = this.compareSpecToIonList(ionList, 0);

        //Loss calculation of already identified ions
        if (lossSetting == 2)
        {
            Vector<Ion> secondaryList = new Vector<Ion>();
            for (int i = 0; i < identified.size(); i++)
            {
                Ion cIon = identified.get(i).getIon();
                if (includeSpecificLoss)
                    secondaryList.add(cIon.specificloss());
                for (int j = 0; j < Math.min(cIon.getMaxWaterLoss(), maxLosses); j++)
                {
                    cIon = cIon.waterloss();
                    secondaryList.add(cIon);
                }
                cIon = identified.get(i).getIon();
                for (int j = 0; j < Math.min(cIon.getMaxAmineLoss(), maxLosses); j++)
                {
                    cIon = cIon.amineloss();
                    secondaryList.add(cIon);
                }
            }
            Collections.sort(secondaryList, new SortIons());

            // Loss matches from the second pass are appended after the primary matches.
            if (secondaryList.size() > 0)
            {
                Vector<IdentifiedIon> secondary = compareSpecToIonList(secondaryList, 0);
                for (int i = 0; i < secondary.size(); i++)
                {
                    identified.add(secondary.get(i));
                }
                return identified;
            } else
            {
                return identified;
            }
        } 
        
        else
        {
            return identified;
        }
    }


/**
 * compares sorted ionList and compares it with the peak list entries. Same
 * mass entries are added to a list.
 *
 * @param ionList
 * @param mod
 */
private Vector<IdentifiedIon> compareSpecToIonList(Vector<Ion> ionList, double mod)
    {
        // Matches each peak above the noise, shifted by mod, against the sorted ionList and
        // returns one IdentifiedIon per distinct ion, with the most intense match winning. As side
        // effects it adds 1 to score per hit and counts intensHits.
        Vector<IdentifiedIon> identifiedTemp = new Vector<IdentifiedIon>();

        double maxRange = spectrum.getMax() * Settings.getMaxRange();
        // Peaks at or below the noise level times the signal-to-noise setting are skipped.
        double noise = spectrum.getNoise() * Settings.getSnRatio();
        double precMS2 = Settings.getPrecisionMS2();
        boolean ms2Unit = Settings.getMS2Unit();

        boolean found;
        // startIon carries over from peak to peak, so the scan assumes the peaks also come in
        // ascending mass; a constant shift keeps that order.
        int startIon = 0;
        for (int i = 0; i < peakList.length; i++) {
            SpectrumEntry thisEntry = peakList[i];
            double intensity = thisEntry.getIntensity();
            if (intensity > noise) {
                found = false;
                // Shifting the peak by mod produces the decoy spectra; mod is 0 for the real one.
                double meas = thisEntry.getMass() + mod; //measured mass
                double maxDev = precMS2;

                double specMax = spectrum.getMax();

                //loops through ions until
                //1. Ion mass exceed measured mass + prec_ms2
                //identifies, when the ionList mass is larger than the ms2 peak mass
                //2. Ion mass - prec_ms2 < measured mass < Ion mass + prec_ms2
                //spans a tolerance window around which every ion-entry is a hit.
                //Each hit is added to identified

                //startIon represents the last ion that was checked and was smaller
                for (int j = startIon; j < ionList.size(); j++) {
                    Ion ion = ionList.get(j);
                    double calc = ion.getRealMass();
                    // Precursor ions move with the peaks, so a decoy shift never displaces a
                    // precursor match.
                    if (ion.getType() == 'P') {
                        calc += mod;
                    }
                    // In ppm mode the tolerance scales with the ion mass, so 10 ppm at mass 1500
                    // gives 0.015; otherwise precMS2 is an absolute window.
                    if (ms2Unit) {
                        maxDev = precMS2 * (calc / 1000000);
                    }
                    if (Math.abs(calc - meas) < maxDev) {
                        // One peak can match several ions inside the window, and each match
                        // becomes its own entry.
                        identifiedTemp.add(new IdentifiedIon(ion, meas, intensity, intensity / specMax));
                        score += 1;
                        found = true;
                    }
                    //If ion mass is within the - prec_ms2 window (since the previous if is false)
                    else if (calc < meas) {
                        //so this ion was the last entry within the - prec_ms2 window and could be read from.
                        startIon = j;
                    } else if (calc > meas) {
                        // Relies on ascending order, since no later ion can fall back inside the
                        // window.
                        break;
                    }
                }
                //intensHits is a really simple way to retrieve the numbers of strong hits
                if (found && intensity > maxRange) {
                    // Counts peaks, not ions: a strong peak matching three ions adds 1.
                    intensHits++;
                }
            }
        }
        //equal ions keep the more intense match
        for (int i = 0; i < identifiedTemp.size(); i++)
        {
            // When the same ion is matched by different peaks, both slots receive the more intense
            // match (ties go to the later one), so they hold the same object afterwards.
            for (int j = i; j < identifiedTemp.size(); j++)
            {
                IdentifiedIon ionI = identifiedTemp.get(i);
                IdentifiedIon ionJ = identifiedTemp.get(j);


                    if(ionI.getIon().equals(ionJ.getIon()))
                    {
                        if(ionI.getIntensity() > ionJ.getIntensity())
                        {
                            identifiedTemp.set(j,ionI);
                        }
                        else {
                            identifiedTemp.set(i,ionJ);
                        }
                    }


            }

        }

        //Eliminates all doubled Ions.
        LinkedHashSet<IdentifiedIon> uniqueList = new LinkedHashSet<IdentifiedIon>(identifiedTemp);

        // The LinkedHashSet drops the repeated objects while keeping first-seen order.
        return new Vector<IdentifiedIon>(uniqueList);
    }


    // <editor-fold defaultstate="collapsed" desc="doubleToString">
    /**
     * Returns the value of the double rounded to the given number of digits.
     *
     * @param value The value, which one wants to round off.
     * @param digits The amount of digits after comma.
     * @return Returns value rounded off to given digits as string.
     */
    public static String doubleToString(double value, int digits)
    {
        // Forces '.' as the decimal separator whatever the default locale is.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        DecimalFormat decimalFormat = new DecimalFormat("0.0", decimalFormatSymbols);
        // Rounds to the given number of digits, then truncates the rounded value again at the same
        // scale.
        int j = (int) Math.pow(10, digits);
        value = (double) Math.round(value * j) / j;
        value = (int) (value * j);
        value = value / j;
        // Searches from the most fraction digits downward and formats with exactly as many as the
        // value needs, dropping trailing zeros: 1.250 at 3 digits becomes "1.25". A whole number
        // keeps the "0.0" pattern, so 2 becomes "2.0".
        for (int i = digits; i > 0; i--)
        {
            int z = (int) Math.pow(10, i - 1);
            if (value * z - (int) (value * z) != 0)
            {
                String digitFormat = "0.";
                for (int k = 0; k < i; k++)
                {
                    digitFormat += "0";
                }
                decimalFormat = new DecimalFormat(digitFormat, decimalFormatSymbols);
                break;
            }
        }
        return decimalFormat.format(value);
    }

    /**
     * Returns the value of the double rounded to the given number of digits.
     *
     * @param value The value, which one wants to round off.
     * @param digits The amount of digits after comma.
     * @return Returns value rounded off to given digits as double.
     */
    public static double doubleCutDigits(double value, int digits)
    {
        // Same round-then-truncate as doubleToString but returns the number; 3.14159 at 2 digits
        // gives 3.14.
        int j = (int) Math.pow(10, digits);
        value = (double) Math.round(value * j) / j;
        value = (int) (value * j);
        value = value / j;

        return value;
    }

// </editor-fold>
}
