package com.pribezo.fridge.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pribezo.fridge.recipes.db.RecipeDbHelper;
import com.pribezo.fridge.recipes.model.Detail;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The favourites table under jobs 4 and 5: has, get, list and delete by id. */
@RunWith(RobolectricTestRunner.class)
public class RecipeDbHelperTest {
    @Test
    public void storesReadsAndDeletesByRecipeId() {
        RecipeDbHelper db = MyAppication.getSharedInstance().getAppHelper();
        assertTrue(db.getAllDetails().isEmpty());
        assertFalse(db.hasDetail("7"));
        Detail blank = db.getDetail("7");
        assertNull(blank.getId());
        assertNull(blank.getName());
        db.deleteDetail("7");

        db.insertDetail(detail(7, "x"));
        db.insertDetail(detail(8, "y"));
        db.insertDetail(detail(7, "x"));
        assertTrue(db.hasDetail("7"));
        assertFalse(db.hasDetail("7' or '1'='1"));
        Detail read = db.getDetail("8");
        assertEquals(fields(detail(8, "y")), fields(read));
        List<Detail> all = db.getAllDetails();
        assertEquals(3, all.size());
        assertEquals(fields(read), fields(all.get(1)));

        db.deleteDetail("7");
        assertFalse(db.hasDetail("7"));
        assertTrue(db.hasDetail("8"));
        assertEquals(1, db.getAllDetails().size());
    }

    /** A Detail whose every column holds its own value, so a shifted column shows. */
    private static Detail detail(int id, String s) {
        Detail d = new Detail();
        d.setId(id);
        d.setName("name" + s);
        d.setImage("image" + s);
        d.setRate("rate" + s);
        d.setTime("time" + s);
        d.setDes("des" + s);
        d.setIngredient("ingredient" + s);
        d.setStep("step" + s);
        d.setExpert("expert" + s);
        d.setNutrition("nutrition" + s);
        d.setTags("tags" + s);
        d.setNutritionItem("nutritionItem" + s);
        d.setCountTag("countTag" + s);
        return d;
    }

    private static String fields(Detail d) {
        return d.getId() + " " + d.getName() + " " + d.getImage() + " " + d.getRate() + " " + d.getTime()
                + " " + d.getDes() + " " + d.getIngredient() + " " + d.getStep() + " " + d.getExpert() + " "
                + d.getNutrition() + " " + d.getTags() + " " + d.getNutritionItem() + " " + d.getCountTag();
    }
}
