/*
 * Holds the current AccountDataSource for the whole process. get returns the single instance,
 * setDataSource swaps the source, and create returns whatever source is set at that moment. A
 * reference kept from an earlier create call does not follow a later setDataSource.
 */
package com.ralbetec.jalnoren.eshop.data.factory;

import com.ralbetec.jalnoren.eshop.data.account.AccountDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the account source the app registered; until then one that knows no login and no
 * purchase but keeps the modules added to it.
 */
public class AccountDataFactory {
    private static final AccountDataFactory instance = new AccountDataFactory();
    /**
     * Used until setDataSource is called; it reports no login and no VIP.
     */
    private AccountDataSource dataSource = new UnknownAccount();

    public static AccountDataFactory get() {
        return instance;
    }

    public void setDataSource(AccountDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public AccountDataSource create() {
        return dataSource;
    }

    private static class UnknownAccount implements AccountDataSource {
        private final List<String> modules = new ArrayList<>();

        @Override
        public void addModule(List<String> moduleIds) {
            // Keeps duplicates, and passing a null list throws NullPointerException from addAll.
            modules.addAll(moduleIds);
        }

        @Override
        public List<String> getPurchasedList() {
            return new ArrayList<>();
        }

        @Override
        public List<String> getPurchasedModule() {
            // Returns a copy, so changing the result does not change the recorded modules.
            return new ArrayList<>(modules);
        }

        @Override
        public boolean hasPay() {
            // Any added module counts as paid. After addModule with one id, hasPay is true even
            // though getPurchasedList stays empty.
            return !modules.isEmpty();
        }

        @Override
        public boolean isVip() {
            return false;
        }

        @Override
        public boolean isLogin() {
            return false;
        }
    }
}
