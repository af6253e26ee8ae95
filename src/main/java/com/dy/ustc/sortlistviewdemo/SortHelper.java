/*
 * Splits BrandItems into 27 buckets by sort letter, "A" to "Z" and then "#". The A to Z buckets
 * are sorted by name and all buckets are joined in that order. An item whose sort letter is
 * anything else, such as "@", lowercase or null, matches no branch and is left out of the result.
 * The "#" bucket is not sorted and keeps input order. The input list is only read, and a new list
 * is returned.
 */
package com.dy.ustc.sortlistviewdemo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortHelper {

	/**
	 * A null list throws NullPointerException at the loop; an empty list gives an empty result.
	 */
	public static List<BrandItem> sortAndGroup(List<BrandItem> list){
		
		// Result list, filled only at the end by appending the buckets in order.
		List<BrandItem> sortedList = new ArrayList<BrandItem>();
		
		List<BrandItem> groupA = new ArrayList<BrandItem>();
		List<BrandItem> groupB = new ArrayList<BrandItem>();
		List<BrandItem> groupC = new ArrayList<BrandItem>();
		List<BrandItem> groupD = new ArrayList<BrandItem>();
		List<BrandItem> groupE = new ArrayList<BrandItem>();
		List<BrandItem> groupF = new ArrayList<BrandItem>();
		List<BrandItem> groupG = new ArrayList<BrandItem>();
		List<BrandItem> groupH = new ArrayList<BrandItem>();
		List<BrandItem> groupI = new ArrayList<BrandItem>();
		List<BrandItem> groupJ = new ArrayList<BrandItem>();
		List<BrandItem> groupK = new ArrayList<BrandItem>();
		List<BrandItem> groupL = new ArrayList<BrandItem>();
		List<BrandItem> groupM = new ArrayList<BrandItem>();
		List<BrandItem> groupN = new ArrayList<BrandItem>();
		List<BrandItem> groupO = new ArrayList<BrandItem>();
		List<BrandItem> groupP = new ArrayList<BrandItem>();
		List<BrandItem> groupQ = new ArrayList<BrandItem>();
		List<BrandItem> groupR = new ArrayList<BrandItem>();
		List<BrandItem> groupS = new ArrayList<BrandItem>();
		List<BrandItem> groupT = new ArrayList<BrandItem>();
		List<BrandItem> groupU = new ArrayList<BrandItem>();
		List<BrandItem> groupV = new ArrayList<BrandItem>();
		List<BrandItem> groupW = new ArrayList<BrandItem>();
		List<BrandItem> groupX = new ArrayList<BrandItem>();
		List<BrandItem> groupY = new ArrayList<BrandItem>();
		List<BrandItem> groupZ = new ArrayList<BrandItem>();
		List<BrandItem> groupLast = new ArrayList<BrandItem>();
		
		
		// Each check calls equals on the string constant, so a null sort letter falls through
		// every branch instead of throwing; a null item, however, throws here.
		for(BrandItem item : list){
			if("A".equals(item.getSortLetters())){
				groupA.add(item);
			}else if("B".equals(item.getSortLetters())){
				groupB.add(item);
			}else if("C".equals(item.getSortLetters())){
				groupC.add(item);
			}else if("D".equals(item.getSortLetters())){
				groupD.add(item);
			}else if("E".equals(item.getSortLetters())){
				groupE.add(item);
			}else if("F".equals(item.getSortLetters())){
				groupF.add(item);
			}else if("G".equals(item.getSortLetters())){
				groupG.add(item);
			}else if("H".equals(item.getSortLetters())){
				groupH.add(item);
			}else if("I".equals(item.getSortLetters())){
				groupI.add(item);
			}else if("J".equals(item.getSortLetters())){
				groupJ.add(item);
			}else if("K".equals(item.getSortLetters())){
				groupK.add(item);
			}else if("L".equals(item.getSortLetters())){
				groupL.add(item);
			}else if("M".equals(item.getSortLetters())){
				groupM.add(item);
			}else if("N".equals(item.getSortLetters())){
				groupN.add(item);
			}else if("O".equals(item.getSortLetters())){
				groupO.add(item);
			}else if("P".equals(item.getSortLetters())){
				groupP.add(item);
			}else if("Q".equals(item.getSortLetters())){
				groupQ.add(item);
			}else if("R".equals(item.getSortLetters())){
				groupR.add(item);
			}else if("S".equals(item.getSortLetters())){
				groupS.add(item);
			}else if("T".equals(item.getSortLetters())){
				groupT.add(item);
			}else if("U".equals(item.getSortLetters())){
				groupU.add(item);
			}else if("V".equals(item.getSortLetters())){
				groupV.add(item);
			}else if("W".equals(item.getSortLetters())){
				groupW.add(item);
			}else if("X".equals(item.getSortLetters())){
				groupX.add(item);
			}else if("Y".equals(item.getSortLetters())){
				groupY.add(item);
			}else if("Z".equals(item.getSortLetters())){
				groupZ.add(item);
			}else if("#".equals(item.getSortLetters())){
				groupLast.add(item);
			}
		}
		
		// Nulls sort first, then names compare with String.compareTo, which orders by UTF-16 code
		// unit; for example, "Acura" comes before "Audi", and "BMW" comes before "audi".
		Comparator<BrandItem> comp = new Comparator<BrandItem>() {

			@Override
			public int compare(BrandItem lhs, BrandItem rhs) {
				if (lhs == null && rhs == null) {
					return 0;
				}
				if (lhs == null) {
					return -1;
				}

				if (rhs == null) {
					return 1;
				}

				// A null name throws NullPointerException here, which the catch below prints;
				// buckets sorted before that point keep their order, and later buckets stay in
				// input order.
				return lhs.getName().compareTo(rhs.getName());
			}

		};
		
		// groupLast is never sorted, so "#" items keep the order they had in the input.
		try {
			Collections.sort(groupA,comp);
			Collections.sort(groupB,comp);
			Collections.sort(groupC,comp);
			Collections.sort(groupD,comp);
			Collections.sort(groupE,comp);
			Collections.sort(groupF,comp);
			Collections.sort(groupG,comp);
			Collections.sort(groupH,comp);
			Collections.sort(groupI,comp);
			Collections.sort(groupJ,comp);
			Collections.sort(groupK,comp);
			Collections.sort(groupL,comp);
			Collections.sort(groupM,comp);
			Collections.sort(groupN,comp);
			Collections.sort(groupO,comp);
			Collections.sort(groupP,comp);
			Collections.sort(groupQ,comp);
			Collections.sort(groupR,comp);
			Collections.sort(groupS,comp);
			Collections.sort(groupT,comp);
			Collections.sort(groupU,comp);
			Collections.sort(groupV,comp);
			Collections.sort(groupW,comp);
			Collections.sort(groupX,comp);
			Collections.sort(groupY,comp);
			Collections.sort(groupZ,comp);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Appending A to Z and then "#" sets the final order; for example, items with letters C,
		// #, A come out as A, C, #.
		sortedList.addAll(groupA);
		sortedList.addAll(groupB);
		sortedList.addAll(groupC);
		sortedList.addAll(groupD);
		sortedList.addAll(groupE);
		sortedList.addAll(groupF);
		sortedList.addAll(groupG);
		sortedList.addAll(groupH);
		sortedList.addAll(groupI);
		sortedList.addAll(groupJ);
		sortedList.addAll(groupK);
		sortedList.addAll(groupL);
		sortedList.addAll(groupM);
		sortedList.addAll(groupN);
		sortedList.addAll(groupO);
		sortedList.addAll(groupP);
		sortedList.addAll(groupQ);
		sortedList.addAll(groupR);
		sortedList.addAll(groupS);
		sortedList.addAll(groupT);
		sortedList.addAll(groupU);
		sortedList.addAll(groupV);
		sortedList.addAll(groupW);
		sortedList.addAll(groupX);
		sortedList.addAll(groupY);
		sortedList.addAll(groupZ);
		sortedList.addAll(groupLast);
		return sortedList;
	}

}
