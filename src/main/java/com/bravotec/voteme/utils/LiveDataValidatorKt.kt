package com.bravotec.voteme.utils
