/*
 * A plain holder that callers fill through the setters. Nothing here parses or checks the values,
 * so each getter returns exactly what was set, null included.
 */
package app.shared.goods.model;

/**
 * 确认订单页的一行商品: 图片、名称、说明 (渠道名)、单价和数量, 数字都以字符串保存
 */
public class GoodsItem {
    private String imageUrl;
    private String name;
    private String desc;
    /**
     * Price and count are kept as text, so any arithmetic on them must parse them first.
     */
    private String price;
    private String count;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
