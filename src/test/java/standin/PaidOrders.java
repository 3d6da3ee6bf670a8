package standin;

/**
 * For tests alone: marks an order paid on the running stand-in server, as the payment provider's
 * notice would (payment can't be made here, and the stand-in itself never marks one).
 */
public final class PaidOrders {

    private PaidOrders() {
    }

    /** The user of this phone number has paid for this ("qimages", or a kind and id: "skin104"). */
    public static void markPaid(StandInServer server, String phone, String what) {
        synchronized (server) {
            for (Accounts.User user : server.accounts.users.values()) {
                if (phone.equals(user.phone)) {
                    server.paidOrders.add(user.id + "/" + what);
                }
            }
        }
    }
}
