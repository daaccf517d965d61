/*
 * Holds one order's id, status, fees and two parallel lists: the order lines and the products they
 * refer to. Only status and content have setters. Replacing content through its setter leaves
 * products as it was, so the two lists can fall out of step.
 */
package com.calvavex.entity;

import java.util.List;

/** An order from /user/order: its lines (content) and the products of those lines, index-aligned. */
public class OrderEntity {

    private String order_id;
    private int status;
    private int total_fee;
    private int install_fee;
    private List<ContentEntry> content;
    private List<ProductsEntity> products;

    public String getOrder_id() {
        return order_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal_fee() {
        return total_fee;
    }

    public int getInstall_fee() {
        return install_fee;
    }

    public List<ContentEntry> getContent() {
        return content;
    }

    public void setContent(List<ContentEntry> content) {
        this.content = content;
    }

    /**
     * Index i here is read as the product for content line i. Nothing checks that both lists have
     * the same length.
     */
    public List<ProductsEntity> getProducts() {
        return products;
    }

    /** One order line: product, count and whether installation was ordered. */
    public static class ContentEntry {
        private String product_id;
        private int count;
        private boolean install;

        public String getProduct_id() {
            return product_id;
        }

        public int getCount() {
            return count;
        }
    }
}
