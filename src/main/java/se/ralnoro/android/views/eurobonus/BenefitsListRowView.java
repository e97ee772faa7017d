/*
 * Shows one benefit as a table row: a description plus one cell per level code, found by id in the
 * inflated layout and kept in a map keyed by code. setBenefit tells each cell whether the benefit
 * applies at that level, which text to show and which disclaimer number to mark. setUneven
 * switches the row and all cells between two background styles.
 */
package se.ralnoro.android.views.eurobonus;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.models.eurobonus.EuroBonusBenefitsResultModel;

public class BenefitsListRowView extends LinearLayout {

	/**
	 * The order of these codes sets the order in which setBenefit visits cells, and so the order
	 * in which levelsText entries are used up.
	 */
	private static final String[] LEVELS = {
			"B",
			"S",
			"G",
			"D"
	};

	private LinearLayout container;
	private TextView descriptionView;
	/**
	 * Keyed by the LEVELS codes, so every lookup below uses one of those four keys and finds its
	 * cell.
	 */
	private HashMap<String, EuroBonusBenefitsListCellView> cells;

	public BenefitsListRowView(Context context) {
		this(context, null);
	}

	public BenefitsListRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.view_eurobonus_benefits_list_row, this);

		container = (LinearLayout)findViewById(R.id.container);
		descriptionView = (TextView)findViewById(R.id.description_view);

		cells = new HashMap<>();
		cells.put(LEVELS[0], (EuroBonusBenefitsListCellView)findViewById(R.id.cell_b));
		cells.put(LEVELS[1], (EuroBonusBenefitsListCellView)findViewById(R.id.cell_s));
		cells.put(LEVELS[2], (EuroBonusBenefitsListCellView)findViewById(R.id.cell_g));
		cells.put(LEVELS[3], (EuroBonusBenefitsListCellView)findViewById(R.id.cell_d));
	}

	public void setBenefit(EuroBonusBenefitsResultModel.EuroBonusBenefit euroBonusBenefit){
		descriptionView.setText(euroBonusBenefit.getDescription());

		// Tracks how many available levels have been bound so far.
		int addedCount = 0;
		List<String> levels = Arrays.asList(euroBonusBenefit.getLevels());
		for(String level : LEVELS) {
			final boolean isAvailable = levels.contains(level);

			// The levels text is indexed by the count of available levels seen so far
			String text = euroBonusBenefit.getLevelsText() != null && euroBonusBenefit.getLevelsText().length > addedCount ? euroBonusBenefit.getLevelsText()[addedCount] : "";

			// Stays -1 when no disclaimer applies to this level; otherwise only the first entry of
			// that level's disclaimer array is used.
			int disclaimer_id = -1;

			if(euroBonusBenefit.getLevelsDisclaimer()!=null){
				if(euroBonusBenefit.getLevelsDisclaimer().getB()!=null && level.equals("B")){
					disclaimer_id = euroBonusBenefit.getLevelsDisclaimer().getB()[0];
				}else if(euroBonusBenefit.getLevelsDisclaimer().getS()!=null && level.equals("S")){
					disclaimer_id = euroBonusBenefit.getLevelsDisclaimer().getS()[0];
				}else if(euroBonusBenefit.getLevelsDisclaimer().getG()!=null && level.equals("G")){
					disclaimer_id = euroBonusBenefit.getLevelsDisclaimer().getG()[0];
				}else if(euroBonusBenefit.getLevelsDisclaimer().getD()!=null && level.equals("D")){
					disclaimer_id = euroBonusBenefit.getLevelsDisclaimer().getD()[0];
				}
			}

			cells.get(level).bindBenefit(isAvailable, text, disclaimer_id);

			// The count goes up only after binding, so an unavailable level gets the same text as
			// the next available one. With levels S and G, B and S both get levelsText[0], G gets
			// levelsText[1], and D gets levelsText[2], or "" if the array is shorter.
			if(isAvailable)
				addedCount++;
		}
	}

	/**
	 * true gives a white row with the uneven cell drawable; false gives a light gray row with the
	 * default cell drawable.
	 */
	public void setUneven(boolean isUneven){
		if(isUneven){
			container.setBackgroundColor(Color.WHITE);
			for(String level : LEVELS)
			{
				cells.get(level).setBackgroundResource(R.drawable.tier_level_benefits_cell_background_uneven);
			}
		}else{
			container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_lighter_sas));
			for(String level : LEVELS)
			{
				cells.get(level).setBackgroundResource(R.drawable.tier_level_benefits_cell_background);
			}
		}
	}
}
