/*
 * Holds a list of payments as plain data: an entity name, a count and a list of items, each
 * nesting notes, acquirer data and UPI details. Lombok's @Data adds getters, setters, equals,
 * hashCode and toString to every class here.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.List;

import lombok.Data;

@Data
public class RazorpayQRPaymentResponse {
    private String entity;
    private int count;
    private List<Item> items;

    @Data
    public static class Item {
        public String id;
        public String entity;
        /**
         * A Long wrapper, so the amount can be null, while the primitive int fee and tax read zero
         * when never set.
         */
        public Long amount;
        public String currency;
        public String status;
        public String order_id;
        /**
         * Object-typed fields take any value or null, with no fixed shape.
         */
        public Object invoice_id;
        public boolean international;
        public String method;
        public Long amount_refunded;
        public Object refund_status;
        public Boolean captured;
        public String description;
        public Object card_id;
        public Object bank;
        public Object wallet;
        public String vpa;
        public Object email;
        public Object contact;
        public Notes notes;
        public int fee;
        public int tax;
        public Object error_code;
        public Object error_description;

        public Object error_source;
        public Object error_step;
        public Object error_reason;
        public AcquirerData acquirer_data;
        public int created_at;
        public Upi upi;
    }

    @Data
    public static class Upi {
        public String payer_account_type;
        public String vpa;

    }

    @Data
    public static class Notes {
        /**
         * Unlike Item, these fields are private, so code reaches them only through the generated
         * accessors.
         */
        private String purpose;
        private String userId;
        private String orderId;
        private  String planId;
        private String transactionId;

    }

    @Data
    public static class AcquirerData {
        private String rrn;


    }
}
