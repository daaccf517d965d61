/*
 * Bundles a product group's page: the attributes its products vary by, the product list, an index,
 * the user's favourite flag, the brand, the detail picture URLs and share data. Apart from an
 * attribute's name, everything is read-only here. Each nested object and list stays null unless
 * written directly, so callers must check before descending.
 */
package com.calvavex.entity;

import java.util.List;

/** A product group's detail (/product/{id}): its products, attributes, brand, pictures and share data. */
public class ProductDetailEntity {

    private GroupEntry group;
    private List<ProductsEntity> products;
    /**
     * The index is a plain int and is not bounds-checked against products here.
     */
    private int index;
    private UgcEntry ugc;
    private BrandEntry brand;
    private DetailEntry detail;
    private ShareEntity share;

    public GroupEntry getGroup() {
        return group;
    }

    public List<ProductsEntity> getProducts() {
        return products;
    }

    public int getIndex() {
        return index;
    }

    public UgcEntry getUgc() {
        return ugc;
    }

    public BrandEntry getBrand() {
        return brand;
    }

    public DetailEntry getDetail() {
        return detail;
    }

    public ShareEntity getShare() {
        return share;
    }

    /** The attributes the group's products differ in. */
    public static class GroupEntry {
        /**
         * The attribute list can be null, and each attribute's values list can be null on its own.
         */
        private List<AttributeEntry> attribute;

        public List<AttributeEntry> getAttribute() {
            return attribute;
        }

        /** An attribute name and its values. */
        public static class AttributeEntry {
            private String name;
            private List<ValuesEntry> values;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ValuesEntry> getValues() {
                return values;
            }

            /** One attribute value. */
            public static class ValuesEntry {
                private String value;

                public String getValue() {
                    return value;
                }
            }
        }
    }

    /** The signed-in user's state for the product. */
    public static class UgcEntry {
        /**
         * This flag is false unless written directly, so a missing ugc block and an unfavourited
         * product look the same only if ugc is checked first.
         */
        private boolean is_user_fav;

        public boolean isIs_user_fav() {
            return is_user_fav;
        }
    }

    /** The product's brand. */
    public static class BrandEntry {
        private String logo;
        private String brand_name;

        public String getLogo() {
            return logo;
        }

        public String getBrand_name() {
            return brand_name;
        }
    }

    /** The detail pictures (full URLs). */
    public static class DetailEntry {
        /**
         * The picture URLs are returned as held, and the list may be null.
         */
        private List<String> content_urls;

        public List<String> getContent_urls() {
            return content_urls;
        }
    }
}
