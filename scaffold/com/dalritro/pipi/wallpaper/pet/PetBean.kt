// Temporary scaffold for PetBean (pet, A08).
package com.dalritro.pipi.wallpaper.pet

class PetBean
