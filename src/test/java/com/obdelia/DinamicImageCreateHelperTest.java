/*
 * Deals every variant of every garment on all eight levels. It checks that the faces are distinct,
 * and that each grid has its slot's size and holds one target among faces of that garment only.
 */
package com.obdelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class DinamicImageCreateHelperTest {
	/**
	 * Names in card_image's slot order; they also spell the names of the layer fields.
	 */
	static final String[] SLOTS = { "hat", "shoes", "bag", "clothes", "trousers", "bra", "knickers" };
	/**
	 * Cell counts by slot, the 6, 9 and 12 that createDinaImage chooses.
	 */
	static final int[] SIZES = { 6, 6, 6, 9, 9, 12, 12 };

	@Test
	public void eachGridHoldsOneTargetAmongOtherFacesOfThatGarment() throws Exception {
		Set<Integer> seen = new HashSet<Integer>();
		for (int level = 1; level <= 8; level++) {
			for (int slot = 0; slot < SLOTS.length; slot++) {
				int[] layers;
				try {
					layers = (int[]) DinamicImageCreateHelper.class.getField(
							"game_" + "abcdefgh".charAt(level - 1) + "_" + SLOTS[slot]).get(null);
				} catch (NoSuchFieldException absent) {
					// A level without this garment has no such field and is skipped, so its null
					// card_image entry is never dealt.
					continue;
				}
				Set<Integer> faces = new HashSet<Integer>();
				for (int variant = 0; variant < layers.length; variant++) {
					faces.add((Integer) DinamicImageCreateHelper.createDinaImage(level, slot, variant)
							.get("srcId"));
				}
				// Every variant has a face of its own, and no face serves two garments.
				assertEquals(layers.length, faces.size());
				for (int face : faces) {
					assertTrue(seen.add(face));
				}
				for (int variant = 0; variant < layers.length; variant++) {
					Map<String, Object> dealt = DinamicImageCreateHelper.createDinaImage(level, slot,
							variant);
					List<?> grid = (List<?>) dealt.get("temp_image");
					assertEquals(SIZES[slot], grid.size());
					assertEquals(1, Collections.frequency(grid, dealt.get("srcId")));
					assertTrue(faces.containsAll(grid));
				}
			}
		}
	}
}
