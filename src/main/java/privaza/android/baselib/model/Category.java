/*
 * Holds one category node and, when set, its child categories, forming a tree through
 * subCategories.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product category. subCategoryId is the id to load sub-categories with, or "-1" for a leaf
 * category that opens its product list.
 */
public class Category implements Serializable {
    private String id;
    private String name;
    private String subCategoryId;
    /**
     * The subCategory flag and position have setters only.
     */
    private boolean subCategory;
    private int position;
    /**
     * Null until setSubCategories is called, so callers must check it before iterating.
     */
    private ArrayList<Category> subCategories;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setSubCategory(boolean subCategory) {
        this.subCategory = subCategory;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<Category> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<Category> subCategories) {
        this.subCategories = subCategories;
    }
}
