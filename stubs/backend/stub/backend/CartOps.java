package stub.backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import static stub.backend.BackendStandIn.BAD_FIELD;
import static stub.backend.BackendStandIn.FAILED;
import static stub.backend.BackendStandIn.Fail;

/**
 * The backend stand-in's operations for the cart, delivery addresses and submitting an order. The cart lines are
 * GoodsOps' (its Data.Carts, per account and company).
 */
public class CartOps {

    public static void register(BackendStandIn b) {
        b.on("Order.ashx", "UpdateCart", c -> updateCart(b, c), false);
        b.on("Order.ashx", "DelCart", c -> delCart(b, c), false);
    }

    static List<GoodsOps.CartLine> cart(GoodsOps.Data d, BackendStandIn.Call c) throws Fail {
        return d.Carts.computeIfAbsent(GoodsOps.cartKey(c), k -> new ArrayList<>());
    }

    // ---- cart

    /** {ID, Number}: sets a line's quantity, within the minimum, the limit and the stock. */
    static Object updateCart(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        GoodsOps.Data d = GoodsOps.data(b);
        long id = c.integer("ID");
        int num = c.integer("Number");
        GoodsOps.CartLine line = null;
        for (GoodsOps.CartLine l : cart(d, c)) if (l.ID == id) line = l;
        if (line == null) throw new Fail(FAILED, "购物车中没有该商品");
        GoodsOps.Sku k = d.sku(line.ProductID);
        if (num < 1) throw new Fail(BAD_FIELD, "参数格式错误: Number");
        if (num < k.MiniNum) throw new Fail(FAILED, k.Name + ":该商品购买数量不能小于" + k.MiniNum);
        if (k.IsXG == 1 && num > k.XGNum) throw new Fail(FAILED, k.Name + ":该商品限购" + k.XGNum + "件");
        if (num > k.StoreNums) throw new Fail(FAILED, k.Name + ":该商品购买数量大于库存");
        line.Number = num;
        return null;
    }

    /** {ID:[ids]}: removes those lines of the cart (lines already gone are passed over). */
    static Object delCart(BackendStandIn b, BackendStandIn.Call c) throws Fail {
        GoodsOps.Data d = GoodsOps.data(b);
        JsonElement ids = c.body.isJsonObject() ? c.body.getAsJsonObject().get("ID") : null;
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw new Fail(BAD_FIELD, "缺少参数: ID");
        List<Long> gone = new ArrayList<>();
        for (JsonElement e : ids.getAsJsonArray()) {
            try {
                gone.add(e.getAsLong());
            } catch (RuntimeException ex) {
                throw new Fail(BAD_FIELD, "参数格式错误: ID");
            }
        }
        cart(d, c).removeIf(l -> gone.contains(l.ID));
        return null;
    }
}
